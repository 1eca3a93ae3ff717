/*
 * Lists replies as rows showing each reply's content, and passes a tap on the row's ll_item to the
 * inherited listener together with that view and the position.
 */
package com.zenmelia.zhizhuwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.obj.MyReplyObj;

import java.util.ArrayList;

public class MyReplyAdapter extends BaseListAdapter<MyReplyObj> {

	public MyReplyAdapter(Context context, ArrayList<MyReplyObj> list) {
		super(context, list, -1);
	}

	@Override
	public View getView(final int position, View v, ViewGroup root) {
		final ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.myreply_item, null);
			holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
			holder.ll_item = (LinearLayout) v.findViewById(R.id.ll_item);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.tv_name.setText(mList.get(position).getContent());
		final ViewHolder holder1 = holder;
		// A new listener replaces the old one on every bind, so a recycled row reports its current
		// position.
		holder.ll_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(
							holder1.ll_item, position);
				}

			}
		});

		return v;
	}

	private class ViewHolder {
		public TextView tv_name;
		private LinearLayout ll_item;
	}
}

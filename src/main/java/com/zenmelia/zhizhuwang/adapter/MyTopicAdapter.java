/*
 * Lists topics by title with a fixed icon, and passes taps on the row's ll_item to the inherited
 * listener together with the position.
 */
package com.zenmelia.zhizhuwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.obj.TopicObj;

import java.util.ArrayList;

public class MyTopicAdapter extends BaseListAdapter<TopicObj> {

	public MyTopicAdapter(Context context, ArrayList<TopicObj> list) {
		super(context, list, -1);
	}

	@Override
	public View getView(final int position, View v, ViewGroup root) {
		final ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.lv_topic_item, null);
			holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
			holder.tv_count = (TextView) v.findViewById(R.id.tv_count);
			holder.iv_typeimg = (ImageView) v.findViewById(R.id.iv_typeimg);
			holder.ll_item = (LinearLayout) v.findViewById(R.id.ll_item);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.tv_name.setText(mList.get(position).getTitle());
		// The icon is set as the background, whereas MyCreateTopicAdapter uses setImageResource on
		// the same layout.
		holder.iv_typeimg.setBackgroundResource(R.drawable.lv_topic02);
		final ViewHolder holder1 = holder;
		// Rebinding on each call keeps the captured position in step with the recycled row's
		// current item.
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
		private TextView tv_name, tv_count;
		private ImageView iv_typeimg;
		private LinearLayout ll_item;
	}
}

/*
 * Binds each NotificationObj in the shared list to a row of lv_notification_item, filling its
 * content, formatted creation time and avatar, and showing an unread marker. Rows are recycled
 * through a ViewHolder stored as the view's tag. A tap on the row's ll_notice area is passed, with
 * the row position, to the listener held by BaseListAdapter, so the hosting screen decides what
 * the tap does.
 */
package com.zenmelia.zhizhuwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.obj.NotificationObj;
import com.zenmelia.zhizhuwang.util.CommonUtils;

import java.util.ArrayList;

public class NotificationAdapter extends BaseListAdapter<NotificationObj> {

	private String id;

	public NotificationAdapter(Context context, ArrayList<NotificationObj> list,String id) {
		super(context, list, -1);
		this.id=id;
	}

	private class ViewHolder {
		public TextView tv_notification;
		public TextView tv_date;
		private ImageView iv_head;
		private ImageView iv_notice;
		private LinearLayout ll_notice;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder holder;
		// A null convertView means no row can be reused, so the layout is inflated and its child
		// views are looked up once and cached in the tag.
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.lv_notification_item, null);
			holder.tv_notification = (TextView) v.findViewById(R.id.tv_notification);
			holder.tv_date = (TextView) v.findViewById(R.id.tv_date);
			holder.iv_head=(ImageView) v.findViewById(R.id.iv_head);
			holder.iv_notice=(ImageView) v.findViewById(R.id.iv_notice);
			holder.ll_notice=(LinearLayout) v.findViewById(R.id.ll_notice);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		holder.tv_notification.setText(mList.get(position).getContent());
		holder.tv_date.setText(CommonUtils.getTime(mList.get(position).getCreatedate()));
		ImageLoader.getInstance().displayImage("http://img.example/" + mList.get(position).getPhoto(),
				holder.iv_head, options);
		// Only an isread value of exactly "0" shows the marker; null or any other value hides it,
		// and both branches set visibility so a recycled row never keeps the previous item's
		// state.
		if("0".equals(mList.get(position).getIsread())){
			holder.iv_notice.setVisibility(View.VISIBLE);
		}else{
			holder.iv_notice.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so the captured position always belongs to the
		// item now shown in this row.
		holder.ll_notice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onCustomerListener(holder.ll_notice, position);
			}
		});
		return v;
	}
}

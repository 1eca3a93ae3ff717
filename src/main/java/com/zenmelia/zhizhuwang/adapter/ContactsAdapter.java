/*
 * Binds message entries to contact rows. For each entry it compares the constructor id with the
 * entry's friend id to pick which side of the conversation to show. The creation time is formatted
 * more briefly the closer it is to now. An unread dot appears when the read flag is "0". Row
 * clicks go to the inherited listener with the row position.
 */
package com.zenmelia.zhizhuwang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.obj.NotificationObj;
import com.zenmelia.zhizhuwang.util.CommonUtils;
import com.zenmelia.zhizhuwang.util.DateUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ContactsAdapter extends BaseListAdapter<NotificationObj> {

	/**
	 * Compared with each entry's friend id. On a match the entry's user name and photo are shown,
	 * otherwise the friend's. It must not be null, since equals is called on it.
	 */
	private String id;

	public ContactsAdapter(Context context, ArrayList<NotificationObj> list,
			String id) {
		super(context, list, -1);
		this.id = id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.mInflater.inflate(R.layout.lv_contacts_item,
					null);
			holder.tv_contactsname = (TextView) convertView
					.findViewById(R.id.tv_contactsname);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.iv_notice = (ImageView) convertView
					.findViewById(R.id.iv_notice);
			holder.ll_contact = (LinearLayout) convertView
					.findViewById(R.id.ll_contact);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (id.equals(mList.get(position).getFriendsid())) {
			holder.tv_contactsname.setText(mList.get(position).getUsername());
			// An empty photo path sets the local default head image instead of making a request.
			// This also replaces any image left over in a recycled row.
			if (!TextUtils.isEmpty(mList.get(position).getUserphoto())) {
				ImageLoader.getInstance().displayImage(
						"http://cmty.community.example/"
								+ mList.get(position).getUserphoto(),
						holder.iv_head, options);
			} else {
				holder.iv_head.setImageResource(R.drawable.head);
			}
		} else {
			holder.tv_contactsname.setText(mList.get(position).getFriendsname());
			if (!TextUtils.isEmpty(mList.get(position).getFriendsphoto())) {
				ImageLoader.getInstance().displayImage(
						"http://cmty.community.example/"
								+ mList.get(position).getFriendsphoto(),
						holder.iv_head, options);
			} else {
				// Same fallback for the friend side when the friend photo path is empty.
				holder.iv_head.setImageResource(R.drawable.head);
			}
		}

		holder.tv_content.setText(mList.get(position).getContent());

		/*
		 * 时间显示格式：
		 * 
		 * 同一小时内：CommonUtils.getTime
		 * 
		 * 当天：HH:mm
		 * 
		 * 当年：MM月dd日 HH:mm
		 * 
		 * 其他：yyyy年MM月dd日 HH:mm
		 */
		// 当前年份
		String nowTime = DateUtil.format(System.currentTimeMillis(), "yyyy");
		// 该条消息的年份
		String sendTime = CommonUtils.getStrDate(
				mList.get(position).getCreatedate(), CommonUtils.YYYY);
		// 该条消息的时间,格式要符合SimpleDateFormat内的格式
		String date = CommonUtils.getStrDate(mList.get(position)
				.getCreatedate(), CommonUtils.YYYYMMDDHHMM);
		// Every branch below parses the minute-precision string back into a Date before
		// reformatting it with a shorter or longer pattern.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The comparison narrows step by step, year then day then hour, each as formatted strings.
		// For example, a message sent today at 09:05 and viewed at 14:30 matches the year and day
		// but not the hour, so it shows 09:05.
		if (sendTime.equals(nowTime)) {
			String nowTimeOfDay = DateUtil.format(System.currentTimeMillis(),
					"yyyy-MM-dd");
			// 消息的日期
			String sendDay = CommonUtils.getStrDate(
					mList.get(position).getCreatedate(), CommonUtils.YYYYMMDD);
			// 如果这条消息的日期等于当前日期
			if (sendDay.equals(nowTimeOfDay)) {
				// 当前小时
				String nowHourOfDay = DateUtil.format(
						System.currentTimeMillis(), "yyyy-MM-dd HH");
				// 消息的小时
				String sendHour = CommonUtils.getStrDate(
						mList.get(position).getCreatedate(), CommonUtils.YYYYMMDDHH);
				// Only the same calendar hour uses the relative text from getTime. A message at
				// 13:59 viewed at 14:01 falls to the HH:mm branch even though it is two minutes
				// old.
				if (sendHour.equals(nowHourOfDay)) {
					// 刚才
					holder.tv_date.setText(CommonUtils.getTime(mList
							.get(position).getCreatedate()));
				} else {
					// 时间为：04:05(24小时制)
					try {
						Date parsedDate = df.parse(date);
						SimpleDateFormat pf = new SimpleDateFormat("HH:mm");
						holder.tv_date.setText(pf.format(parsedDate));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else {
				// 时间为：3月21日15:21
				try {
					Date parsedDate = df.parse(date);
					SimpleDateFormat pf = new SimpleDateFormat("MM月dd日 HH:mm");
					holder.tv_date.setText(pf.format(parsedDate));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {// 如果这条消息的年份不等于当前年份
			// 时间为：2014年3月21日15:21
			try {
				Date parsedDate = df.parse(date);
				SimpleDateFormat pf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
				holder.tv_date.setText(pf.format(parsedDate));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

		}

		// Only the exact string "0" shows the unread marker; null or any other value hides it.
		if ("0".equals(mList.get(position).getIsread())) {
			holder.iv_notice.setVisibility(View.VISIBLE);
		} else {
			holder.iv_notice.setVisibility(View.GONE);
		}
		// A final copy lets the click listener capture the holder; the listener is reset on each
		// bind so it reports the current position.
		final ViewHolder holder1 = holder;
		holder.ll_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(holder1.ll_contact, position);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private LinearLayout ll_contact;
		private ImageView iv_head;
		public TextView tv_contactsname;
		public TextView tv_content;
		public TextView tv_date;
		private ImageView iv_notice;

	}
}

/*
 * Fills lv_singupresult_item rows for SingupResultObj items with name, phone, count, avatar and a
 * relative sign-up time followed by the text "报名了你的活动". convertTimeToString sorts the creation
 * time into today, yesterday, earlier this year or an earlier year, measured against the bounds of
 * the current day on the device clock. Rows are recycled through a ViewHolder stored as the view's
 * tag.
 */
package com.zenmelia.zhizhuwang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.obj.SingupResultObj;
import com.zenmelia.zhizhuwang.util.CommonUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SingupResultAdapter extends BaseListAdapter<SingupResultObj> {

	public SingupResultAdapter(Context context, ArrayList<SingupResultObj> list) {
		super(context, list, -1);
	}

	private class ViewHolder {
		public TextView tv_name;
		public TextView tv_date;
		public TextView tv_tell;
		public TextView tv_nums;
		public TextView tv_name1;
		private ImageView iv_head;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.lv_singupresult_item, null);
			holder.tv_name1 = (TextView) v.findViewById(R.id.tv_name1);
			holder.tv_tell = (TextView) v.findViewById(R.id.tv_tell);
			holder.tv_nums = (TextView) v.findViewById(R.id.tv_nums);
			holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) v.findViewById(R.id.tv_date);
			holder.iv_head = (ImageView) v.findViewById(R.id.iv_head);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// The same user name goes into both tv_name1 and tv_name.
		holder.tv_name1.setText(mList.get(position).getUserName());
		holder.tv_name.setText(mList.get(position).getUserName());
		holder.tv_tell.setText(mList.get(position).getPhone());
		holder.tv_nums.setText(mList.get(position).getNumbers());
		// An empty or null picture falls back to the bundled head drawable instead of requesting
		// an image URL with nothing after the host.
		if (!TextUtils.isEmpty(mList.get(position).getUserPicture())) {
			ImageLoader.getInstance().displayImage(
					"http://img.example/" + mList.get(position).getUserPicture(),
					holder.iv_head, options);
		} else {
			holder.iv_head.setImageResource(R.drawable.head);
		}

		holder.tv_date.setText(convertTimeToString(mList.get(position).getCreatedate())+"报名了你的活动");
		return v;
	}

	/**
	 * Returns "今天   HH:mm" for a time inside today, "昨天" with no clock time for the previous day,
	 * "MM月dd日 HH:mm" for an earlier date in the same year, and a form with the year added for an
	 * earlier year. A time after the end of today, or any format that fails to parse, leaves the
	 * result as the empty string.
	 */
	private String convertTimeToString(String timeStr) {
		String date = "";
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		final Date now = new Date();
		// Today's bounds are built by adding " 00:00:00" and " 23:59:59" to the current date and
		// parsing them with seconds, so timeStr must also carry seconds to be compared.
		String nowStart = CommonUtils.getStrDateFormat(now,
				CommonUtils.YYYYMMDD) + " 00:00:00";
		String nowEnd = CommonUtils.getStrDateFormat(now,
				CommonUtils.YYYYMMDD) + " 23:59:59";
		Date nowStartDate = CommonUtils.formatStr(nowStart, "yyyy-MM-dd HH:mm:ss");
		Date nowEndDate = CommonUtils.formatStr(nowEnd, "yyyy-MM-dd HH:mm:ss");
		Date timeDate = CommonUtils.formatStr(timeStr, "yyyy-MM-dd HH:mm:ss");

		// Both bounds count as today.
		if (!timeDate.before(nowStartDate) && !timeDate.after(nowEndDate)) {
			String str = CommonUtils.getStrDate(timeStr,
					CommonUtils.YYYYMMDDHHMM);
			try {
				Date _date = df.parse(str);
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				date = "今天   " + sdf.format(_date);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else if (timeDate.before(nowStartDate)) {
			// Yesterday starts 24 hours before today's start. A time strictly after that point and
			// before today's start is shown as "昨天"; a time exactly at it falls through to the
			// dated forms.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(nowStartDate);
			calendar.add(Calendar.HOUR, -24);
			Date onedayAgo = calendar.getTime();
			if (timeDate.after(onedayAgo)) {
				date = "昨天";
			} else {
				// Date.getYear returns the year minus 1900, which is enough to compare whether the
				// two dates fall in the same calendar year.
				if (timeDate.getYear() == nowStartDate.getYear()) {
					String str = CommonUtils.getStrDate(timeStr,
							CommonUtils.YYYYMMDDHHMM);
					try {
						Date _date = df.parse(str);
						SimpleDateFormat sdf = new SimpleDateFormat(
								"MM月dd日 HH:mm");
						date = sdf.format(_date);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					String str = CommonUtils.getStrDate(timeStr,
							CommonUtils.YYYYMMDDHHMM);
					try {
						Date _date = df.parse(str);
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy年MM月dd日 HH:mm");
						date = sdf.format(_date);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return date;
	}
}

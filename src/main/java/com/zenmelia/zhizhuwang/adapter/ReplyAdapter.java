/*
 * Binds ReplyObj items to reply_item rows with avatar, user name, content and a creation time
 * whose format depends on the year. A reply from the current year shows only month, day and time;
 * an older one also shows the year. The creation date is turned into a "yyyy-MM-dd HH:mm" string
 * by CommonUtils, parsed back into a Date and then formatted again for display.
 */
package com.zenmelia.zhizhuwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.obj.ReplyObj;
import com.zenmelia.zhizhuwang.util.CommonUtils;
import com.zenmelia.zhizhuwang.util.DateUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReplyAdapter extends BaseListAdapter<ReplyObj> {

	public ReplyAdapter(Context context, ArrayList<ReplyObj> list) {
		super(context, list, -1);
	}

	private class ViewHolder {
		private ImageView iv_head;
		public TextView tv_name;
		public TextView tv_content;
		public TextView tv_date;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.reply_item, null);
			holder.iv_head = (ImageView) v.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) v.findViewById(R.id.tv_date);
			holder.tv_content = (TextView) v.findViewById(R.id.tv_content);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		ImageLoader.getInstance().displayImage(
				"http://img.example/" + mList.get(position).getUserPicture(),
				holder.iv_head, options);
		holder.tv_name.setText(mList.get(position).getUserName());
		
		// The year is compared as text: the current year formatted as "yyyy" against the reply
		// date formatted with CommonUtils.YYYY, so the two formats must produce identical strings
		// for the short form to be chosen.
		String nowTime=DateUtil.format(System.currentTimeMillis(), "yyyy");
		String time=CommonUtils.getStrDate(mList.get(position).getCreatedate(), CommonUtils.YYYY);
		String date=CommonUtils.getStrDate(mList.get(position).getCreatedate(), CommonUtils.YYYYMMDDHHMM);
		// The parse pattern must match the CommonUtils.YYYYMMDDHHMM output; if parsing fails the
		// exception is only printed and tv_date keeps whatever text it already had.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		if(time.equals(nowTime)){
			try {
				Date _date = df.parse(date);
				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
				holder.tv_date.setText(sdf.format(_date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else{
			try {
				Date _date = df.parse(date);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
				holder.tv_date.setText(sdf.format(_date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		holder.tv_content.setText(mList.get(position).getContent());

		return v;
	}
}

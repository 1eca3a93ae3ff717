package com.zenmelia.zhizhuwang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.obj.ScoreList;
import com.zenmelia.zhizhuwang.util.CommonUtils;

import java.util.ArrayList;

public class ScoreAdapter extends BaseListAdapter<ScoreList> {
	
	
	public ScoreAdapter(Context context, ArrayList<ScoreList> list) {
		super(context, list, -1);
	}

	private class ViewHolder {
		public TextView tv_name;
		public TextView tv_date;
		public TextView tv_count;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.scorelist_item, null);
			holder.tv_name = (TextView) v.findViewById(R.id.score_tv_name);
			holder.tv_count = (TextView) v.findViewById(R.id.tv_nums);
			holder.tv_date = (TextView) v.findViewById(R.id.score_tv_date);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		// getStype() "1" is a new post, and the score gets a "+" prefix. "2" is a deleted post,
		// and the score is shown as stored, so any sign comes from the value itself. Every other
		// value, null included, is treated as an activity entry.
		// The layout's colour, for a row that showed an activity entry before.
		holder.tv_count.setTextColor(Color.parseColor("#333333"));
		if("1".equals(mList.get(position).getStype())){
			holder.tv_name.setText("发帖");
			holder.tv_count.setText("+"+mList.get(position).getScore());
		}else if("2".equals(mList.get(position).getStype())){
			holder.tv_name.setText("删帖");
			holder.tv_count.setText(mList.get(position).getScore());
		}else{
			holder.tv_name.setText("参加活动");
			// Only activity entries show the count in red.
			holder.tv_count.setTextColor(Color.parseColor("#FD5057")); 
			holder.tv_count.setText("+"+mList.get(position).getScore());
		}
		
		holder.tv_date.setText(CommonUtils.getStrDate(mList.get(position).getCreatedate(), CommonUtils.YYYYMMDDHHMM));
		return v;
	}
}

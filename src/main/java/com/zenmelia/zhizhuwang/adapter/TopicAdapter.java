/*
 * Binds each topic in the list to a row showing its title, post count and a type icon, reusing
 * recycled rows through a ViewHolder stored in the row's tag. A sort type set from outside decides
 * whether the first five rows also show a marker image.
 */
package com.zenmelia.zhizhuwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.obj.TopicObj;

import java.util.ArrayList;

public class TopicAdapter extends BaseListAdapter<TopicObj> {

	public TopicAdapter(Context context, ArrayList<TopicObj> list) {
		super(context, list, -1);
	}

	/**
	 * Compared only against "2" in getView; any other value, including null, hides the marker on
	 * every row.
	 */
	private String sortType;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_topic_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_count);
			holder.iv_typeimg = (ImageView) convertView
					.findViewById(R.id.iv_typeimg);
			holder.iv_ttop = (ImageView) convertView.findViewById(R.id.iv_ttop);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(mList.get(position).getTitle());
		holder.tv_count.setText(mList.get(position).getPostsnum() + "个内容");
		// Type "1" picks one icon and any other value, including null, picks the other, so every
		// row gets an icon set.
		if ("1".equals(mList.get(position).getType())) {
			holder.iv_typeimg
					.setBackgroundResource(R.drawable.lv_topic02);
		} else {
			holder.iv_typeimg
					.setBackgroundResource(R.drawable.lv_topic01);
		}
		
		// With sort type "2", rows 0 to 4 show the marker and later rows hide it; visibility is
		// set in every branch because a recycled row may still carry an earlier setting.
		if ("2".equals(sortType)) {
			if (position < 5) {
				holder.iv_ttop.setVisibility(View.VISIBLE);
			} else {
				holder.iv_ttop.setVisibility(View.GONE);
			}
		} else {
			holder.iv_ttop.setVisibility(View.GONE);
		}
		return convertView;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	private class ViewHolder {
		public TextView tv_name;
		public TextView tv_count;
		private ImageView iv_typeimg, iv_ttop;
	}
}

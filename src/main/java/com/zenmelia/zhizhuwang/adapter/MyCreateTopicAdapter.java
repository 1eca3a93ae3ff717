/*
 * Lists topics the user created, each with its title, a fixed icon and a status line: "1" shows a
 * teal under-review text, "3" a red failure text, and "2" the post count in the t666666 color, for
 * example "5个内容".
 */
package com.zenmelia.zhizhuwang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.obj.TopicObj;

import java.util.ArrayList;

public class MyCreateTopicAdapter extends BaseListAdapter<TopicObj> {

	public MyCreateTopicAdapter(Context context, ArrayList<TopicObj> list) {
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
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.tv_name.setText(mList.get(position).getTitle());
		holder.iv_typeimg.setImageResource(R.drawable.lv_topic02);
		// getStatus must not be null, since equals is called on it; statuses other than "1", "2"
		// and "3" leave tv_count as it was.
		if (mList.get(position).getStatus().equals("1")) {
			holder.tv_count.setTextColor(Color.parseColor("#5CD8D8"));
			holder.tv_count.setText("审核中");
		} else if (mList.get(position).getStatus().equals("3")) {
			holder.tv_count.setTextColor(Color.RED);
			holder.tv_count.setText("审核失败");
		}else if(mList.get(position).getStatus().equals("2")){
			holder.tv_count.setTextColor(v.getContext().getResources().getColor(R.color.t666666));
			holder.tv_count.setText(mList.get(position).getPostsnum() + "个内容");
		}
		return v;
	}
	

	private class ViewHolder {
		public TextView tv_name, tv_count;
		private ImageView iv_typeimg;
	}
}

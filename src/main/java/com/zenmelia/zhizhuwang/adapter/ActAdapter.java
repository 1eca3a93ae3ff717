/*
 * Binds topic posts to list rows. Each row shows the author name, a relative time, the text, the
 * author's photo and up to five content pictures, all loaded by ImageLoader from a fixed host
 * prefix plus the stored path. Rows are recycled through a ViewHolder kept in the view tag, so
 * every text, image and visibility is set again on each call. Taps on the photo, name, date and
 * details text go to the inherited listener, together with the tapped view and the row position.
 */
package com.zenmelia.zhizhuwang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.obj.TopicContextObj;
import com.zenmelia.zhizhuwang.util.CommonUtils;

import java.util.ArrayList;

public class ActAdapter extends BaseListAdapter<TopicContextObj> {

	/**
	 * Kept to reach the window service when the screen width is needed for picture sizing.
	 */
	private Context context;

	public ActAdapter(Context context, ArrayList<TopicContextObj> list) {
		super(context, list, -1);

		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child lookups happen only for a freshly inflated row; a recycled convertView already
		// carries its holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.mInflater.inflate(R.layout.lv_act_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.iv_contentimg1 = (ImageView) convertView
					.findViewById(R.id.iv_contentimg1);
			holder.iv_contentimg2 = (ImageView) convertView
					.findViewById(R.id.iv_contentimg2);
			holder.iv_contentimg3 = (ImageView) convertView
					.findViewById(R.id.iv_contentimg3);
			holder.iv_contentimg4 = (ImageView) convertView
					.findViewById(R.id.iv_contentimg4);
			holder.iv_contentimg5 = (ImageView) convertView
					.findViewById(R.id.iv_contentimg5);
			holder.tv_seedetatils = (TextView) convertView
					.findViewById(R.id.tv_seedetatils);
			holder.ll_otherinfo = (LinearLayout) convertView
					.findViewById(R.id.ll_otherinfo);
			holder.ll_item = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty or null author clears the text, so a recycled row does not show the previous
		// author.
		if (!TextUtils.isEmpty(mList.get(position).getCreatestaff())) {
			holder.tv_name.setText(mList.get(position).getCreatestaff());
		} else {
			holder.tv_name.setText("");
		}

		holder.tv_date.setText(CommonUtils.getTime(mList.get(position)
				.getCreatedate()));
		holder.tv_content.setText(mList.get(position).getContent());
		ImageLoader.getInstance().displayImage(
				"http://cmty.community.example/" + mList.get(position).getCreaterphoto(),
				holder.iv_head, options);
		// The array is rebuilt on each bind. All five slots are hidden first, so a recycled row
		// that showed five pictures does not keep them when this post has fewer.
		holder.img =new ImageView[]{holder.iv_contentimg1,holder.iv_contentimg2,holder.iv_contentimg3,holder.iv_contentimg4,holder.iv_contentimg5};
		for (int i=0;i<holder.img.length;i++) {
			holder.img[i].setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mList.get(position).getPicture())) {
			
			// Paths are separated by ';'. For example, "a.jpg;;b.jpg" splits into three parts, so
			// slot 1 stays hidden while slots 0 and 2 show. Parts beyond the fifth are ignored.
			String [] pp=mList.get(position).getPicture().split(";");
			// 最多显示holder.img中的图片数量
			for (int i=0;i<pp.length && i<holder.img.length;i++) {
				if (TextUtils.isEmpty(pp[i])) {
					holder.img[i].setVisibility(View.GONE);
				}else {
					holder.img[i].setVisibility(View.VISIBLE);
					// The screen width is read again for each shown picture and used as the slot
					// height. On a 1080 px wide screen, each shown picture slot is 1080 px tall,
					// full width, with 30 px of padding above and below.
					WindowManager wm = (WindowManager) context
									.getSystemService(Context.WINDOW_SERVICE);
					DisplayMetrics outMetrics = new DisplayMetrics();
					wm.getDefaultDisplay().getMetrics(outMetrics);
					int width =  outMetrics.widthPixels;
					ViewGroup.LayoutParams lp = holder.img[i].getLayoutParams();
					lp.height = width;
					lp.width = ViewGroup.LayoutParams.MATCH_PARENT; 
					holder.img[i].setPadding(0, 30, 0, 30);
					holder.img[i].setLayoutParams(lp); 
					ImageLoader.getInstance().displayImage(
					"http://cmty.community.example/" + pp[i], holder.img[i], options);
				}
			}

		}
		
		// A final copy lets the anonymous listeners capture the holder. The listeners are replaced
		// on every bind, so a recycled row reports its current position rather than the old one.
		final ViewHolder holder1 = holder;
		holder.iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener may never have been set, so taps are dropped when it is null.
				if (listener != null) {
					listener.onCustomerListener(holder1.iv_head, position);
				}
			}
		});
		holder.tv_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(holder1.tv_name, position);
				}
			}
		});
		holder.tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(holder1.tv_date, position);
				}
			}
		});
		holder.tv_seedetatils.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(holder1.tv_seedetatils,
							position);
				}
			}
		});

		return convertView;
	}

	/**
	 * Child views found once when the row is inflated and reused through the view tag.
	 */
	private class ViewHolder {
		private TextView tv_name;
		private TextView tv_date;
		private LinearLayout ll_item;
		private ImageView iv_head;
		private ImageView iv_isattention;
		private ImageView iv_contentimg1;
		private ImageView iv_contentimg2;
		private ImageView iv_contentimg3;
		private ImageView iv_contentimg4;
		private ImageView iv_contentimg5;
		private TextView tv_seedetatils;
		private TextView tv_content;
		private LinearLayout ll_otherinfo;
		private ImageView [] img;
	}
}

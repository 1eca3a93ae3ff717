/*
 * Fills lv_topicdetatils_item rows from PraiseObj items: author name, post text, time, attention
 * count, avatar and up to five post images. The images come from a ";"-separated path string and
 * are shown full width with a height equal to the screen width. Six child views each forward taps
 * to the shared listener, passing their own view and the row position, so one callback can tell
 * apart a reply, a private message, the name, the date, the avatar and the attention area. Every
 * bind first resets what a recycled row may still show from its previous item.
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
import com.zenmelia.zhizhuwang.obj.PraiseObj;
import com.zenmelia.zhizhuwang.util.CommonUtils;

import java.util.ArrayList;

public class PariseAdapter extends BaseListAdapter<PraiseObj> {

	/**
	 * Kept so that getView can reach the window service and read the screen width.
	 */
	private Context context;

	public PariseAdapter(Context context, ArrayList<PraiseObj> list) {
		super(context, list, -1);
		this.context = context;
	}

	private class ViewHolder {
		public LinearLayout ll_item;
		public LinearLayout ll_resend;
		public LinearLayout ll_otherinfo;
		public LinearLayout ll_sixin;
		private LinearLayout ll_attention;
		private ImageView iv_head;
		private ImageView iv_isattention;
		private ImageView iv_contentimg1;
		private ImageView iv_contentimg2;
		private ImageView iv_contentimg3;
		private ImageView iv_contentimg4;
		private ImageView iv_contentimg5;
		public TextView tv_name;
		public TextView tv_content;
		public TextView tv_reply;
		public TextView tv_date;
		public TextView tv_count;
		private ImageView[] img;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder holder;
		// Inflation and the findViewById lookups run only for new rows; reused rows get the same
		// holder back from the tag.
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.lv_topicdetatils_item, null);
			holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) v.findViewById(R.id.tv_date);
			holder.tv_content = (TextView) v.findViewById(R.id.tv_content);
			holder.tv_count = (TextView) v.findViewById(R.id.tv_count);
			holder.tv_reply = (TextView) v.findViewById(R.id.tv_reply);
			holder.iv_head = (ImageView) v.findViewById(R.id.iv_head);
			holder.iv_contentimg1 = (ImageView) v
					.findViewById(R.id.iv_contentimg1);
			holder.iv_contentimg2 = (ImageView) v
					.findViewById(R.id.iv_contentimg2);
			holder.iv_contentimg3 = (ImageView) v
					.findViewById(R.id.iv_contentimg3);
			holder.iv_contentimg4 = (ImageView) v
					.findViewById(R.id.iv_contentimg4);
			holder.iv_contentimg5 = (ImageView) v
					.findViewById(R.id.iv_contentimg5);
			holder.iv_isattention = (ImageView) v.findViewById(R.id.iv_isattention);
			holder.ll_attention = (LinearLayout) v.findViewById(R.id.ll_attention);
			holder.ll_sixin=(LinearLayout) v.findViewById(R.id. ll_sixin);
			holder.ll_resend=(LinearLayout) v.findViewById(R.id. ll_resend);
			holder.ll_item = (LinearLayout) v.findViewById(R.id.ll_item);
			holder.ll_otherinfo = (LinearLayout) v.findViewById(R.id.ll_otherinfo);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// An empty or null username is written as "" rather than skipped, so a recycled row does
		// not keep the previous author's name.
		if (!TextUtils.isEmpty(mList.get(position).getUsername())) {
			holder.tv_name.setText(mList.get(position).getUsername());
		} else {
			holder.tv_name.setText("");
		}
		// The reply label and the attention icon are fixed for every row and do not depend on the
		// item.
		holder.tv_reply.setText("私信");
		holder.tv_date.setText(CommonUtils.getTime(mList.get(position)
				.getCreatedate()));
		holder.tv_content.setText(mList.get(position).getPostscontent());
		holder.tv_count.setText(mList.get(position).getAttention());
		holder.iv_isattention.setImageResource(R.drawable.collect);

		ImageLoader.getInstance().displayImage(
				"http://img.example/" + mList.get(position).getUserphoto(), holder.iv_head,
				options);
		// The array is rebuilt on every bind, so the index i below maps to iv_contentimg1..5 in
		// layout order.
		holder.img = new ImageView[5];
		holder.img[0] = holder.iv_contentimg1;
		holder.img[1] = holder.iv_contentimg2;
		holder.img[2] = holder.iv_contentimg3;
		holder.img[3] = holder.iv_contentimg4;
		holder.img[4] = holder.iv_contentimg5;
		// All five image views are hidden first; only slots that receive a non-empty path are
		// shown again, so a row that had more images before shows none of the extras.
		for (int i = 0; i < holder.img.length; i++) {
			holder.img[i].setVisibility(View.GONE);
		}

		// The path string is split on ";" and at most five parts are used. For example,
		// "a.jpg;;b.jpg" shows a.jpg in slot 0, leaves slot 1 hidden for the empty part and shows
		// b.jpg in slot 2.
		if (!TextUtils.isEmpty(mList.get(position).getPostsphoto())) {
			String[] paths = mList.get(position).getPostsphoto().split(";");
			for (int i = 0; i < paths.length && i < holder.img.length; i++) {
				if (TextUtils.isEmpty(paths[i])) {
					holder.img[i].setVisibility(View.GONE);
				} else {
					holder.img[i].setVisibility(View.VISIBLE);
					// The height is set to the screen width in pixels while the width fills the
					// parent, and 30 px of padding goes above and below the image.
					WindowManager wm = (WindowManager) context
							.getSystemService(Context.WINDOW_SERVICE);
					DisplayMetrics outMetrics = new DisplayMetrics();
					wm.getDefaultDisplay().getMetrics(outMetrics);
					int width = outMetrics.widthPixels;
					ViewGroup.LayoutParams params = holder.img[i].getLayoutParams();
					params.height = width;
					params.width = ViewGroup.LayoutParams.FILL_PARENT;
					holder.img[i].setPadding(0, 30, 0, 30);
					holder.img[i].setLayoutParams(params);
					ImageLoader.getInstance().displayImage("http://img.example/" + paths[i],
							holder.img[i], options);
				}
			}
		}

		// Each listener passes its own view as the first argument, which is how the receiver knows
		// which part of the row was tapped; nothing happens while no listener is set.
		holder.ll_resend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (listener != null)
					listener.onCustomerListener(holder.ll_resend, position);
			}
		});
		holder.ll_sixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onCustomerListener(holder.ll_sixin, position);
			}
		});
		holder.tv_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onCustomerListener(holder.tv_name, position);
			}
		});
		
		holder.tv_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onCustomerListener(holder.tv_date, position);
			}
		});
		
		holder.iv_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onCustomerListener(holder.iv_head, position);
			}
		});
		
		holder.ll_attention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onCustomerListener(holder.ll_attention, position);
			}
		});
		return v;
	}
}

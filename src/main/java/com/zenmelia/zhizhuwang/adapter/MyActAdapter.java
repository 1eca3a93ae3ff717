/*
 * Shows activity rows with a label, title text, up to five pictures and, when the constructor's
 * type is 1, a sign-up result view for rows whose isjoin is "1". Each getView call first hides the
 * recycled picture slots, then fills them from the semicolon-separated picture paths and sizes
 * each one to the screen width. Taps on the row body and on the sign-up view go to the inherited
 * listener with the tapped view and the position.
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
import com.zenmelia.zhizhuwang.obj.TopicObj;

import java.util.ArrayList;

public class MyActAdapter extends BaseListAdapter<TopicObj> {
	/**
	 * Only the value 1 lets getView show or hide tv_singupresule; any other value leaves its
	 * visibility untouched.
	 */
	private int type;
	private Context context;

	public MyActAdapter(Context context, ArrayList<TopicObj> list, int type) {
		super(context, list, -1);
		this.type=type;
		this.context=context;
	}

	@Override
	public View getView(final int position, View v, ViewGroup root) {
		final ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.lv_myact_item, null);
			holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
			holder.tv_context = (TextView) v.findViewById(R.id.tv_context);
			holder.tv_singupresule = (TextView) v.findViewById(R.id.tv_singupresule);
			holder.iv_contentimg1 = (ImageView) v.findViewById(R.id.iv_contentimg1);
			holder.iv_contentimg2 = (ImageView) v.findViewById(R.id.iv_contentimg2);
			holder.iv_contentimg3 = (ImageView) v.findViewById(R.id.iv_contentimg3);
			holder.iv_contentimg4 = (ImageView) v.findViewById(R.id.iv_contentimg4);
			holder.iv_contentimg5 = (ImageView) v.findViewById(R.id.iv_contentimg5);
			holder.ll_item = (LinearLayout) v.findViewById(R.id.ll_item);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// isjoin "1" gets the published-activities label and, for type 1, a visible sign-up view.
		// Any other value, null included, gets the joined label and a hidden sign-up view.
		if("1".equals(mList.get(position).getIsjoin())){
			holder.tv_name.setText("我发布的活动");
			if(type==1){
				holder.tv_singupresule.setVisibility(View.VISIBLE);
			}
		}else{
			holder.tv_name.setText("我参与的活动");
			if(type==1){
				holder.tv_singupresule.setVisibility(View.GONE);
			}
		}
		// Rebuilt on each call from the same five views, in order. Hiding all of them first keeps
		// a recycled row from showing pictures left over from its earlier item.
		holder.img = new ImageView[] { holder.iv_contentimg1,
				holder.iv_contentimg2, holder.iv_contentimg3,
				holder.iv_contentimg4,holder.iv_contentimg5 };
		for (int i = 0; i < holder.img.length; i++) {
			holder.img[i].setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(mList.get(position).getPicture())){
			// Slots follow path positions, and paths past the fifth are ignored; "a;;b" shows a in
			// slot 0, leaves slot 1 hidden and shows b in slot 2.
			String[] paths = mList.get(position).getPicture().split(";");
			
			for (int i = 0; i < paths.length && i < holder.img.length; i++) {
				if(TextUtils.isEmpty(paths[i])){
					holder.img[i].setVisibility(View.GONE);
				}else{
					holder.img[i].setVisibility(View.VISIBLE);
					WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					DisplayMetrics outMetrics = new DisplayMetrics();
					wm.getDefaultDisplay().getMetrics(outMetrics);
					// Height is set to the screen width in pixels, with full width and 30px
					// vertical padding, so each picture gets a band as tall as the screen is wide.
					int width = outMetrics.widthPixels;
					ViewGroup.LayoutParams params=holder.img[i].getLayoutParams();
					params.height=width;
					params.width=ViewGroup.LayoutParams.MATCH_PARENT;
					holder.img[i].setPadding(0, 30, 0, 30);
					holder.img[i].setLayoutParams(params);  
					ImageLoader.getInstance().displayImage("http://community.example/"+paths[i], holder.img[i], options);
				}
			}
		}
		// An empty title hides the text view; the VISIBLE branch restores it for recycled rows.
		if(TextUtils.isEmpty(mList.get(position).getTitle())){
			holder.tv_context.setVisibility(View.GONE);
		}else{
			holder.tv_context.setVisibility(View.VISIBLE);
			holder.tv_context.setText(mList.get(position).getTitle());
		}
		
		final ViewHolder holder1 = holder;
		// The sign-up listener is attached only when the view is visible after the checks above.
		if(holder.tv_singupresule.getVisibility()==View.VISIBLE){
			holder.tv_singupresule
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (listener != null) {
						listener.onCustomerListener(
								holder1.tv_singupresule, position);
					}
				}
			});
		}
		holder.ll_item
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.onCustomerListener(
							holder1.ll_item, position);
				}
			}
		});

		return v;
	}


	private class ViewHolder {
		private TextView tv_name,tv_context,tv_singupresule;
		private ImageView iv_contentimg1,iv_contentimg2,iv_contentimg3,iv_contentimg4,iv_contentimg5;
		private ImageView[] img;
		private LinearLayout ll_item;
	}
}

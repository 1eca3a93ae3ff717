package com.zenmelia.zhizhuwang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenmelia.zhizhuwang.R;

/**
 * Supplies a pager with three fixed full-screen images as pages. Each page's ImageView is created
 * on demand and removed from the container when the pager destroys it. Only the last page reacts
 * to taps, calling the listener set through setOnEnterListener with a null view and the page
 * position.
 */
public class VPagerFirstInAdapter extends PagerAdapter{

	private Context mContext;
	public VPagerFirstInAdapter(Context mContext) {
		this.mContext = mContext;
	}

	private final int[] resId = new int[]{R.drawable.loading_1,R.drawable.loading_2,R.drawable.loading_3};
	@Override
	public int getCount() {
		return resId.length;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the ImageView itself, since instantiateItem returns the view, so
		// identity comparison is enough.
		return view == object;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView view = CreateImageView(resId[position]);
		// With three images only position 2 gets a click handler; the listener field is read at
		// click time, so a listener set after the page was created still receives the tap.
		if(getCount()-1 == position){
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCustomerListener(null,position);
					}
				}
			});
		}
		container.addView(view);
		return view;
	}

	private OnCustomListener listener;
	public void setOnEnterListener(OnCustomListener l){
		listener = l;
	}
	
	private ImageView CreateImageView(int resId){
		ImageView im = new ImageView(mContext);
		im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// FIT_XY stretches each image to fill the page without keeping its aspect ratio.
		im.setScaleType(ImageView.ScaleType.FIT_XY);
		im.setImageResource(resId);
		return im;
	}
	
}

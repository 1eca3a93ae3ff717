/*
 * Stacks a full-size ListView, a hidden centred letter bubble and a 50-pixel index bar on the
 * right edge inside one RelativeLayout, and wires the bar to the list. The bar reads section
 * labels from the adapter. While it is touched, it shows the current label in the bubble and
 * scrolls the list. setAdapter must be called before notifyDataSetChanged, which refreshes both
 * the list and the bar's labels.
 */
package com.zenmelia.zhizhuwang.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AlphaListView extends RelativeLayout {

	private TextView mShowText;
	private ListView mListView;
	private Sliderbar mSliderbar;
	private BaseAdapter adapter;

	public AlphaListView(Context context) {
		super(context);
		init(context);
	}

	public AlphaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AlphaListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Children are added in this order so the bubble draws over the list and the bar over both;
	 * all sizes here are raw pixels, not dp.
	 */
	private void init(Context ctx) {
		LayoutParams lp_match = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mListView = new ListView(ctx);
		mListView.setLayoutParams(lp_match);
		addView(mListView);

		mShowText = new TextView(ctx);
		mShowText.setTextColor(Color.WHITE);
		mShowText.setTextSize(30);
		mShowText.setBackgroundColor(Color.GRAY);
		LayoutParams lp_wrap = new LayoutParams(100, 100);
		lp_wrap.addRule(RelativeLayout.CENTER_IN_PARENT);
		mShowText.setPadding(20, 20, 20, 20);
		mShowText.setLayoutParams(lp_wrap);
		mShowText.setGravity(Gravity.CENTER);
		// Stays hidden until the bar receives a touch.
		mShowText.setVisibility(View.GONE);
		addView(mShowText);

		mSliderbar = new Sliderbar(ctx);
		LayoutParams lp_bar = new LayoutParams(50, LayoutParams.MATCH_PARENT);
		lp_bar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp_bar.setMargins(0, 20, 0, 20);
		mSliderbar.setLayoutParams(lp_bar);
		addView(mSliderbar);
	}

	public void setSliderSelectBackColor(int color) {
		mSliderbar.setSelectColor(color);
	}

	public void setSliderSelectBackRes(int resId) {
		mSliderbar.setSelectRes(resId);
	}

	/**
	 * Only hands the views to the bar; its labels stay empty until notifyDataSetChanged runs
	 * updateData.
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		mListView.setAdapter(adapter);
		mSliderbar.setView(mListView, mShowText);
	}

	/**
	 * The adapter must also implement SectionIndexer, since the bar's updateData casts it.
	 */
	public void notifyDataSetChanged(){
		adapter.notifyDataSetChanged();
		mSliderbar.updateData();
	}
	public ListView getListView() {
		return mListView;
	}
}

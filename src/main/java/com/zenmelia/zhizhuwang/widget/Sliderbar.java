/*
 * Draws section labels from a ListView's adapter as a vertical strip of evenly spaced text and
 * turns touches on it into list scrolls. setView must supply the list and the bubble TextView
 * before updateData or any touch, and the adapter must implement SectionIndexer. updateData
 * rebuilds mIndexList from getSections, and onDraw and onTouchEvent both split the measured height
 * into that many equal bands.
 */
package com.zenmelia.zhizhuwang.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;

public class Sliderbar extends View {

	private ListView mListView;
	private Paint paint;
	private TextView mShowCapital;
	private ArrayList<String> mIndexList;
	private SectionIndexer mSectionIndexer;
	private int selectColor;
	/**
	 * -1 means no drawable; otherwise it replaces selectColor as the pressed background.
	 */
	private int selectRes = -1;

	public Sliderbar(Context context) {
		super(context);
		init();
	}

	public Sliderbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public Sliderbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setColor(Color.DKGRAY);
		// Text size is in raw pixels.
		paint.setTextSize(12);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		selectColor = Color.LTGRAY;
		mIndexList = new ArrayList<String>();
	}

	public void setSelectColor(int colr) {
		this.selectColor = colr;
	}

	public void setSelectRes(int resId) {
		this.selectRes = resId;
	}

	public void setView(ListView lv, TextView capital) {
		mListView = lv;
		mShowCapital = capital;
	}

	public void updateData() {
		// The cast throws if the adapter is not a SectionIndexer; a null adapter or null sections
		// leaves the list empty without redrawing.
		mSectionIndexer = (SectionIndexer) mListView.getAdapter();
		mIndexList.clear();
		if (null == mSectionIndexer) {
			return;
		}
		Object[] sectionsArr = mSectionIndexer.getSections();
		if (sectionsArr == null) {
			return;
		}
		for (int i = 0; i < sectionsArr.length; i++) {
			// Labels are kept as strings; on touch only their first character is used.
			mIndexList.add(sectionsArr[i].toString());
		}
		invalidate();// 刷新视图
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float widthCenter = getMeasuredWidth() / 2;
		if (mIndexList != null && !mIndexList.isEmpty()) {
			// Band height uses integer division: 260 px with 26 labels gives 10 px, and label i is
			// drawn at baseline 10*(i+0.5), i.e. 5, 15, 25 and so on.
			float height = this.getMeasuredHeight() / mIndexList.size();
			for (int i = 0; i < mIndexList.size(); i++) {
				canvas.drawText(String.valueOf(mIndexList.get(i)), widthCenter,
						height * (i + 0.5f), paint);
			}
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (mIndexList != null && !mIndexList.isEmpty()) {
			float y = event.getY();
			// Example: y of 137 on a 260 px bar with 26 labels gives 137*26/260 = 13.7, truncated
			// to band 13; touches above or below the bar are clamped to the first or last band.
			int index = (int) (y * mIndexList.size() / getMeasuredHeight());
			if (index >= mIndexList.size()) {
				index = mIndexList.size() - 1;
			}
			if (index < 0) {
				index = 0;
			}
			// ACTION_DOWN has no break and falls through to ACTION_MOVE, so the first touch also
			// updates the bubble and scrolls.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The colour is set first; a resource set through setSelectRes then replaces it.
				setBackgroundColor(selectColor);
				if (selectRes != -1) {
					setBackgroundResource(selectRes);
				}
				mShowCapital.setVisibility(View.VISIBLE);
			case MotionEvent.ACTION_MOVE:
				mShowCapital.setText(String.valueOf(mIndexList.get(index)));
				if (null == mSectionIndexer) {
					mSectionIndexer = (SectionIndexer) mListView.getAdapter();
				}
				// The label's first char is passed, widened to its int code, as the section
				// argument.
				int position = mSectionIndexer
						.getPositionForSection(mIndexList.get(index).charAt(0));
				// A -1 position skips scrolling but still consumes the event.
				if (position == -1) {
					return true;
				}
				mListView.setSelection(position);
				break;

			case MotionEvent.ACTION_UP:
				// Only ACTION_UP restores the transparent background and hides the bubble.
				setBackgroundColor(Color.TRANSPARENT);
				mShowCapital.setVisibility(View.GONE);
				break;
			}
			return true;
		} else {
			// With no labels the touch is not consumed.
			return false;
		}
	}
}

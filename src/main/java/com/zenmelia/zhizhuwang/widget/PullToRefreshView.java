/*
 * Adds pull down to refresh and pull up to load more around the first AdapterView child declared
 * in XML, with a hint TextView above and below it. Touches go to the list until a vertical drag
 * past the touch slop starts at the list's top or end. From then on this view takes the gesture,
 * and handleMove measures the drag against mPullDistance and switches the hint text. A release
 * past that distance calls the matching listener and keeps the view refreshing, with new pulls
 * ignored, until the owner calls onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.zenmelia.zhizhuwang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包住一个列表（XML 里声明的 AdapterView）的竖直布局：列表在顶部时下拉刷新，在底部时上拉加载更多。
 * 刷新完成后调用 onHeaderRefreshComplete / onFooterRefreshComplete。
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * mState goes from IDLE to PULL_DOWN or PULL_UP while dragging, then either back to IDLE or on
	 * to a REFRESHING state, which only the complete methods end.
	 */
	private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING_HEADER = 3, REFRESHING_FOOTER = 4;

	private TextView mHeaderView, mFooterView;
	private AdapterView<?> mAdapterView;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	/**
	 * mTouchSlop separates a tap or jitter from a drag; mPullDistance is the drag, in pixels,
	 * needed before a release triggers a refresh.
	 */
	private final int mTouchSlop, mPullDistance;
	private float mDownY;
	private int mState = IDLE;
	/** 拉动距离已超过 mPullDistance，松手即刷新 */
	private boolean mReady;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Rounds 60dp to whole pixels: at density 2.0 it is (int) 120.5 = 120. It must be set
		// before newHintView runs, which pads each hint by a quarter of it, 30 pixels here.
		mPullDistance = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
		mHeaderView = newHintView();
		mFooterView = newHintView();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first AdapterView child is used, since the loop stops once one is found.
		// Without one, isListAtTop and isListAtEnd both return true, so any drag past the slop
		// counts as a pull.
		for (int i = 0; i < getChildCount() && mAdapterView == null; i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView) {
				mAdapterView = (AdapterView<?>) child;
				// 列表占满剩余空间，给头尾留出位置
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				// A MATCH_PARENT list would push the hints off screen; height 0 with weight 1
				// makes it take only the space the header and footer leave.
				if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
					lp.height = 0;
					lp.weight = 1;
				}
			}
		}
		// The hints are added after inflation so the header sits at index 0 above the list and the
		// footer last, below it.
		addView(mHeaderView, 0);
		addView(mFooterView);
	}

	private TextView newHintView() {
		TextView tv = new TextView(getContext());
		int pad = mPullDistance / 4;
		tv.setPadding(0, pad, 0, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setVisibility(GONE);
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return tv;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While a refresh runs, every event goes to the list, so it can still scroll but no new
		// pull starts.
		if (isRefreshing())
			return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			// Each new gesture clears any pull left from the last one and records the start Y that
			// handleMove measures from.
			resetPull();
			return false;
		case MotionEvent.ACTION_MOVE:
			// Once handleMove returns true, this view intercepts: the list receives a cancel and
			// the rest of the gesture goes to onTouchEvent.
			return handleMove(ev.getY());
		default:
			return mState != IDLE;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 列表没有接收 DOWN 时，整个手势都在这里处理
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!isRefreshing()) {
				mDownY = ev.getY();
				resetPull();
			}
			// Returning true on DOWN keeps this view receiving the gesture when no child consumed
			// it, so a pull can still start from there.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!isRefreshing())
				handleMove(ev.getY());
			return true;
		case MotionEvent.ACTION_UP:
			if (mState == PULL_DOWN || mState == PULL_UP)
				release();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mState == PULL_DOWN || mState == PULL_UP)
				resetPull();
			return true;
		default:
			return mState != IDLE;
		}
	}

	/** 返回是否处于拉动状态 */
	private boolean handleMove(float y) {
		// dy is positive when dragging down. The direction is chosen once, on the first move past
		// the slop, and kept for the rest of the gesture even if the finger crosses back over the
		// start point.
		float dy = y - mDownY;
		if (mState == IDLE) {
			if (dy > mTouchSlop && isListAtTop()) {
				mState = PULL_DOWN;
				mHeaderView.setVisibility(VISIBLE);
			} else if (-dy > mTouchSlop && isListAtEnd()) {
				mState = PULL_UP;
				mFooterView.setVisibility(VISIBLE);
			} else {
				return false;
			}
		}
		if (mState == PULL_DOWN) {
			// Recomputed on every move, so dragging back under the distance before lifting cancels
			// the refresh. Example: with mPullDistance 120, a drag of 150 shows 松开刷新, and moving
			// back to 90 shows 下拉刷新 again.
			mReady = dy >= mPullDistance;
			mHeaderView.setText(mReady ? "松开刷新" : "下拉刷新");
		} else {
			mReady = -dy >= mPullDistance;
			mFooterView.setText(mReady ? "松开加载更多" : "上拉加载更多");
		}
		return true;
	}

	private void release() {
		// A listener is required; with none set the pull just resets, so the view never enters a
		// refreshing state that nothing will end.
		if (mState == PULL_DOWN && mReady && mOnHeaderRefreshListener != null) {
			mState = REFRESHING_HEADER;
			mHeaderView.setText("正在刷新...");
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		} else if (mState == PULL_UP && mReady && mOnFooterRefreshListener != null) {
			mState = REFRESHING_FOOTER;
			mFooterView.setText("正在加载...");
			mOnFooterRefreshListener.onFooterRefresh(this);
		} else {
			resetPull();
		}
	}

	private void resetPull() {
		if (mState == PULL_DOWN)
			mHeaderView.setVisibility(GONE);
		else if (mState == PULL_UP)
			mFooterView.setVisibility(GONE);
		mState = IDLE;
		mReady = false;
	}

	private boolean isRefreshing() {
		return mState == REFRESHING_HEADER || mState == REFRESHING_FOOTER;
	}

	private boolean isListAtTop() {
		if (mAdapterView == null || mAdapterView.getChildCount() == 0)
			return true;
		// At top means the first row is position 0 and its top is not above the list's padding; an
		// empty list counts as both at top and at end.
		return mAdapterView.getFirstVisiblePosition() == 0
				&& mAdapterView.getChildAt(0).getTop() >= mAdapterView.getPaddingTop();
	}

	private boolean isListAtEnd() {
		if (mAdapterView == null || mAdapterView.getChildCount() == 0)
			return true;
		View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		// At end means the adapter's last item is visible and the bottom of the last shown child
		// fits inside the list's height.
		return mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& last.getBottom() <= mAdapterView.getHeight();
	}

	/** 下拉刷新结束：隐藏头部 */
	public void onHeaderRefreshComplete() {
		// Called when no header refresh runs, this only hides the header, unless a pull down is in
		// progress, which keeps its hint; so an owner may call both complete methods after any
		// answer.
		if (mState == REFRESHING_HEADER)
			mState = IDLE;
		if (mState != PULL_DOWN)
			mHeaderView.setVisibility(GONE);
	}

	/** 上拉加载结束：隐藏底部 */
	public void onFooterRefreshComplete() {
		if (mState == REFRESHING_FOOTER)
			mState = IDLE;
		if (mState != PULL_UP)
			mFooterView.setVisibility(GONE);
	}
}

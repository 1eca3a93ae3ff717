/*
 * Base for list adapters: it keeps the list, one inflater and one set of image options, and
 * answers count, item and id from mList, leaving subclasses to build rows. The list given is kept,
 * not copied, so changes to it show after notifyDataSetChanged.
 */
package com.zenmelia.zhizhuwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * List adapter over mList. Pictures shown through options show defaultImage while they load and
 * when they fail; -1 shows nothing then.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected ArrayList<T> mList;
	protected DisplayImageOptions options;
	protected OnCustomListener listener;

	public BaseListAdapter(Context context, ArrayList<T> list, int defaultImage) {
		mInflater = LayoutInflater.from(context);
		mList = list;
		// Pictures are cached in memory and on disk whatever defaultImage is.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
		if (defaultImage != -1) {
			builder.showImageOnLoading(defaultImage).showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage);
		}
		options = builder.build();
	}

	public void setOnCustomListener(OnCustomListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}
}

/*
 * Binds a friend list sorted by first letter and shows a letter header above the first row of each
 * letter group. It also supplies the SectionIndexer data that a fast-scroll or letter bar uses to
 * jump. Headers and sections both compare each item's letter with the previous one, so groups come
 * out right only when equal letters sit next to each other.
 */
package com.zenmelia.zhizhuwang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.obj.FriendObj;

import java.util.ArrayList;

/**
 * 好友列表的数据适配器
 */
public class FriendsListAdapter extends BaseListAdapter<FriendObj> implements
		SectionIndexer {

	public FriendsListAdapter(Context context, ArrayList<FriendObj> list) {
		super(context, list, R.drawable.ic_launcher);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.lv_item_friends, null);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_letter = (TextView) view.findViewById(R.id.tv_letter);
			viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		FriendObj mContent = mList.get(position);

		// Row 0 always shows its header. Later rows show one only when their letter differs from
		// the row above. For example, letters A, A, B give headers on rows 0 and 2.
		if (position == 0) {
			viewHolder.tv_letter.setVisibility(View.VISIBLE);
			viewHolder.tv_letter.setText(mContent.getLetter());
		} else {
			String lastCatalog = mList.get(position - 1).getLetter();
			if (mContent.getLetter().equals(lastCatalog)) {
				viewHolder.tv_letter.setVisibility(View.GONE);
			} else {
				viewHolder.tv_letter.setVisibility(View.VISIBLE);
				viewHolder.tv_letter.setText(mContent.getLetter());
			}
		}

		viewHolder.tv_name.setText(mList.get(position).getName());
		ImageLoader.getInstance().displayImage(
				"http://cmty.community.example/" + mContent.getHead(),
				viewHolder.iv_head, options);
		return view;
	}

	@Override
	public Object[] getSections() {
		// Returns null, not an empty array, when the list has no items.
		if (getCount() == 0) {
			return null;
		} else {
			ArrayList<String> mIndexList = new ArrayList<String>();
			FriendObj mContentItem = mList.get(0);
			// 添加第一个联系人的拼音首字母
			mIndexList.add(mContentItem.getLetter());
			// 获得一共有多少条联系人
			int size = getCount();
			// 收集不重复的首字母作为索引
			for (int i = 1; i < size; i++) {
				FriendObj mContent = mList.get(i);
				FriendObj mContent1 = mList.get(i - 1);
				if (!mContent1.getLetter().equals(mContent.getLetter())) {
					mIndexList.add(mContent.getLetter());
				}
			}
			int sectionsSize = mIndexList.size();
			String[] sections = new String[sectionsSize];
			for (int i = 0; i < sectionsSize; i++) {
				sections[i] = mIndexList.get(i);
			}
			return sections;
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// The section is compared as a character code. '#' jumps to row 0; otherwise the first row
		// whose letter starts with that character is returned, or -1 when none does. Rows with
		// empty letters are skipped.
		if (section == '#') {
			return 0;
		} else {
			for (int i = 0; i < getCount(); i++) {
				String sortStr = mList.get(i).getLetter();
				if (TextUtils.isEmpty(sortStr)) {

				} else {
					char firstChar = sortStr.charAt(0);
					if (firstChar == section) {
						return i;
					}
				}
			}
			return -1;
		}
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0.
		return 0;
	}

	private class ViewHolder {
		TextView tv_letter;
		TextView tv_name;
		ImageView iv_head;
	}
}

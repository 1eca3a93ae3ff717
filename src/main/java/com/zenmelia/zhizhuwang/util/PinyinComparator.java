/*
 * Orders friends by the first character of their letter field. Empty letters come first, then
 * letters whose first character lies between 'A' and 'z', then all others; within a group, entries
 * sort by character code.
 */
package com.zenmelia.zhizhuwang.util;

import android.text.TextUtils;

import com.zenmelia.zhizhuwang.obj.FriendObj;

import java.util.Comparator;

public class PinyinComparator implements Comparator<FriendObj> {

	@Override
	public int compare(FriendObj o1, FriendObj o2) {
		// 根据首字母ABCDEFG...排序
		int flag = TextUtils.isEmpty(o2.getLetter()) ? 0 : -1;
		if (!TextUtils.isEmpty(o1.getLetter())) {
			if (TextUtils.isEmpty(o2.getLetter())) {
				return 1;
			} else {
				if (!isNormalType(o1)) {
					if (isNormalType(o2)) {
						return 1;
					}
				} else {
					if (!isNormalType(o2)) {
						return -1;
					}
				}
				if (o1.getLetter().charAt(0) > o2.getLetter().charAt(0)) {
					flag = 1;
				} else if (o1.getLetter().charAt(0) < o2.getLetter().charAt(0)) {
					flag = -1;
				} else {
					flag = 0;
				}
			}
		}
		return flag;
	}

	/**
	 * An empty letter counts as normal; otherwise the first character's code is checked against
	 * the range 'A' to 'z'.
	 */
	public boolean isNormalType(FriendObj o) {
		boolean flag = true;
		if (!TextUtils.isEmpty(o.getLetter())) {
			int l = o.getLetter().charAt(0);
			if (l > 'z' || l < 'A') {
				flag = false;
			}
		}
		return flag;
	}

}

/*
 * Thin helpers around a FragmentManager keyed by tag: check whether a tag is present, pop the back
 * stack to a tag, or replace a container's content with a new instance of a fragment class.
 */
package com.zenmelia.zhizhuwang.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 按 tag 管理 Fragment 的小工具。
 */
public class FragmentOperateUtil {

	public static boolean isExistFragment(FragmentManager fm, String tag) {
		return fm.findFragmentByTag(tag) != null;
	}

	public static void popFragmentBackStack(FragmentManager fm, String tag, int flags) {
		fm.popBackStack(tag, flags);
	}

	/**
	 * 新建 clazz 的实例替换 containerId 中的内容；args 不为 null 时作为参数。
	 * 
	 * @return 新建的 Fragment
	 */
	public static Fragment replaceFragment(FragmentManager fm, Class<? extends Fragment> clazz,
			int containerId, String tag, Bundle args, boolean addToBackStack) {
		Fragment fragment;
		try {
			// Reflection needs a public no-argument constructor; any failure is rethrown unchecked
			// with the class name, so the caller sees which fragment could not be built.
			fragment = clazz.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("无法创建 " + clazz.getName()
					+ "，需要一个公开的无参构造方法", e);
		}
		if (args != null)
			fragment.setArguments(args);
		FragmentTransaction ft = fm.beginTransaction();
		// The same tag names both the fragment and its back-stack entry, which is the name
		// popFragmentBackStack looks for.
		ft.replace(containerId, fragment, tag);
		if (addToBackStack)
			ft.addToBackStack(tag);
		// commit only schedules the transaction, so the returned fragment may not be attached yet
		// when this method returns.
		ft.commit();
		return fragment;
	}
}

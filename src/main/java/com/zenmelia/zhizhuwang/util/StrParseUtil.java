/*
 * Lenient parsers that return 0 or false instead of throwing when the string is empty or
 * malformed. For example, "12a" parses to 0, which cannot be told apart from a real "0".
 */
package com.zenmelia.zhizhuwang.util;

import android.text.TextUtils;

public class StrParseUtil {

	public static float parseFloat(String string) {
		if (TextUtils.isEmpty(string))
			return 0;
		float f = 0;
		try {
			f = Float.parseFloat(string);
		} catch (NumberFormatException e) {
		}
		return f;
	}

	public static int parseInt(String string) {
		if (TextUtils.isEmpty(string))
			return 0;
		int i = 0;
		try {
			i = Integer.parseInt(string);
		} catch (NumberFormatException e) {
		}
		return i;
	}

	public static double parseDouble(String string) {
		if (TextUtils.isEmpty(string))
			return 0;
		double i = 0;
		try {
			i = Double.parseDouble(string);
		} catch (NumberFormatException e) {
		}
		return i;
	}

	public static long parseLong(String string) {
		if (TextUtils.isEmpty(string))
			return 0;
		long l = 0;
		try {
			l = Long.parseLong(string);
		} catch (NumberFormatException e) {
		}
		return l;
	}

	/**
	 * Returns true only for "true" in any letter case; anything else is false.
	 */
	public static boolean parseBoolean(String string) {
		if (TextUtils.isEmpty(string))
			return false;
		boolean bl = false;
		try {
			bl = Boolean.parseBoolean(string);
		} catch (NumberFormatException e) {
		}
		return bl;
	}
	
	/**
	 * Returns false whenever compare is null or empty, even if obj is the same empty string.
	 */
	public static boolean equal(String compare, String obj) {
		return TextUtils.isEmpty(compare) ? false : compare.equals(obj);
	}
}

/*
 * Turns server timestamps in the yyyy-MM-dd HH:mm:ss pattern into other patterns, or into a
 * relative Chinese phrase such as minutes or days ago. formatStr parses and returns null on bad
 * input, and getStrDateFormat formats. getStrDate and getTime chain the two and turn any null into
 * an empty string.
 */
package com.zenmelia.zhizhuwang.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具。服务器时间格式为 "yyyy-MM-dd HH:mm:ss"。
 */
public class CommonUtils {

	/** 服务器返回的时间格式 */
	public static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static final String YYYY = "yyyy";
	public static final String YYYYMMDD = "yyyy-MM-dd";
	public static final String YYYYMMDDHHMM = "yyyy-MM-dd HH:mm";
	/** 精确到小时，调用方拿它和 DateUtil.format(now, "yyyy-MM-dd HH") 比较 */
	public static final String YYYYMMDDHH = "yyyy-MM-dd HH";

	/**
	 * Millisecond units for getTime's thresholds.
	 */
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 把服务器时间转成 pattern 格式；null 或无法解析时返回 ""。
	 */
	public static String getStrDate(String serverTime, String pattern) {
		Date date = formatStr(serverTime, SERVER_PATTERN);
		if (date == null || pattern == null)
			return "";
		return getStrDateFormat(date, pattern);
	}

	/**
	 * 按 pattern 格式化日期；date 为 null 时返回 ""。
	 */
	public static String getStrDateFormat(Date date, String pattern) {
		if (date == null || pattern == null)
			return "";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 按 pattern 解析字符串；null 或无法解析时返回 null。
	 */
	public static Date formatStr(String str, String pattern) {
		if (str == null || pattern == null)
			return null;
		try {
			// Trimming lets a server string with surrounding spaces still parse; a new formatter
			// is made on each call, so no formatter instance is shared between threads.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(str.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 相对时间：刚刚 / N分钟前 / N小时前 / N天前，30 天及以上显示 yyyy-MM-dd；无法解析时返回 ""。
	 */
	public static String getTime(String serverTime) {
		Date date = formatStr(serverTime, SERVER_PATTERN);
		if (date == null)
			return "";
		// A future timestamp gives a negative diff, which is under a minute and shows as 刚刚.
		// Example: a diff of 150 minutes is past HOUR but below DAY, so 9000000 / 3600000 = 2
		// gives 2小时前.
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff < MINUTE)
			return "刚刚";
		if (diff < HOUR)
			return (diff / MINUTE) + "分钟前";
		if (diff < DAY)
			return (diff / HOUR) + "小时前";
		if (diff < 30 * DAY)
			return (diff / DAY) + "天前";
		return getStrDateFormat(date, YYYYMMDD);
	}
}

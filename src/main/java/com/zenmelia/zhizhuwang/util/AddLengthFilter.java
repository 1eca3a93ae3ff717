/*
 * Returns a display width where each char from U+4E00 to U+9FA5 counts 2 and any other counts 1;
 * null gives 0, "ab中" gives 4.
 */
package com.zenmelia.zhizhuwang.util;

/**
 * 按显示宽度计算长度：一个汉字算 2，其他字符算 1。
 */
public class AddLengthFilter {

	public static int getCharacterNum(String content) {
		if (content == null)
			return 0;
		int num = 0;
		for (int i = 0; i < content.length(); i++) {
			char c = content.charAt(i);
			num += (c >= '\u4e00' && c <= '\u9fa5') ? 2 : 1;
		}
		return num;
	}
}

package com.zenmelia.zhizhuwang.finals;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储上的目录，均以分隔符结尾。
 */
public class OtherFinals {

	/** 图片目录 */
	public static final String DIR_IMG = Environment.getExternalStorageDirectory()
			+ File.separator + "zhizhuwang" + File.separator + "img" + File.separator;

	/** 图片缓存目录 */
	public static final String DIR_CACHE = Environment.getExternalStorageDirectory()
			+ File.separator + "zhizhuwang" + File.separator + "cache" + File.separator;
}

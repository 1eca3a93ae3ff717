/*
 * Reads and writes app settings in one private SharedPreferences file. Strings and booleans are
 * stored as they are. Any Serializable object is written with Java serialization, Base64-encoded
 * and stored as a string, and getPreferences reverses those steps. Each write uses commit, so it
 * is on disk before the method returns.
 */
package com.zenmelia.zhizhuwang.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 所有设置保存在同一个 SharedPreferences 文件里。
 */
public class PreferencesUtil {

	private static final String NAME = "zhizhuwang";

	/**
	 * Looked up on every call instead of cached, so any Context works and no static reference to
	 * one is held.
	 */
	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存屏幕宽、高和密度（键 "width"、"height"、"density"）。
	 */
	public static void setTotalScreen(Context context, int width, int height, float density) {
		sp(context).edit().putInt("width", width).putInt("height", height)
				.putFloat("density", density).commit();
	}

	public static void setPreferences(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static void setPreferences(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	/**
	 * 对象序列化后以 Base64 字符串保存；value 为 null 时删除该键。
	 */
	public static void setPreferences(Context context, String key, Serializable value) {
		if (value == null) {
			sp(context).edit().remove(key).commit();
			return;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(value);
			oos.close();
			// Base64 turns the binary stream into text that putString can store; DEFAULT inserts
			// line breaks, which Base64.decode with the same flag accepts.
			String str = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
			sp(context).edit().putString(key, str).commit();
		} catch (IOException e) {
			// On a serialization failure nothing is written, and whatever value the key held
			// before stays in place.
			e.printStackTrace();
		}
	}

	public static boolean getBooleanPreferences(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	/**
	 * 没有该键时返回 ""。
	 */
	public static String getStringPreferences(Context context, String key) {
		return sp(context).getString(key, "");
	}

	/**
	 * 读回 setPreferences(Context, String, Serializable) 保存的对象；没有或无法读取时返回 null。
	 */
	public static Object getPreferences(Context context, String key) {
		String str = sp(context).getString(key, null);
		// An empty string also counts as absent, so a key saved as "" through the String overload
		// reads back here as null.
		if (str == null || str.length() == 0)
			return null;
		try {
			byte[] bytes = Base64.decode(str, Base64.DEFAULT);
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			// The inner finally closes the stream even when readObject throws. The outer catch
			// turns any failure, such as an unknown class or a string that is not Base64, into
			// null.
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}

/*
 * Stand-in for the sharing service's library (not the real one): sharing is not rebuilt here,
 * this only marks the library started and stopped.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static boolean started;

	public static void initSDK(Context context) {
		started = true;
	}

	public static void stopSDK(Context context) {
		started = false;
	}
}

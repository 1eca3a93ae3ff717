/*
 * Stand-in for the analytics library (not the real one): analytics are not rebuilt here, page
 * sessions are only logged.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onResume(Context context) {
		Log.d("AnalyticsStandIn", "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("AnalyticsStandIn", "pause " + context.getClass().getSimpleName());
	}
}

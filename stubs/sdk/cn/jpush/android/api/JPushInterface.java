/*
 * Stand-in for the push service's client library (not the real one): the push service is not
 * rebuilt here. It keeps what the app hands it (alias, notification builders) and sends nothing.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.Set;

public class JPushInterface {

	private static final String TAG = "JPushStandIn";
	private static boolean debug;
	private static String alias;
	private static final SparseArray<CustomPushNotificationBuilder> builders = new SparseArray<CustomPushNotificationBuilder>();

	/** Told whether an alias was taken: 0 means it was. */
	public interface TagAliasCallback {
		void gotResult(int code, String alias, Set<String> tags);
	}

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void init(Context context) {
		if (debug) {
			Log.d(TAG, "init " + context.getPackageName());
		}
	}

	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias;
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}

	public static void setPushNotificationBuilder(Integer id, CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	public static void onResume(Context context) {
		if (debug) {
			Log.d(TAG, "resume " + context.getClass().getSimpleName() + " alias " + alias);
		}
	}

	public static void onPause(Context context) {
		if (debug) {
			Log.d(TAG, "pause " + context.getClass().getSimpleName());
		}
	}
}

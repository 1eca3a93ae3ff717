/*
 * Stand-in for the push service's notification builder (not the real one): it holds the layout
 * and view ids that the app gives for push notifications; no push arrives here.
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {

	public int statusBarDrawable;
	public int layoutIconDrawable;
	final int layout;
	final int iconId;
	final int titleId;
	final int textId;

	public CustomPushNotificationBuilder(Context context, int layout, int iconId, int titleId, int textId) {
		this.layout = layout;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}
}

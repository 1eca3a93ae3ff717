package com.zenmelia.zhizhuwang.filter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到 "com.zenmelia.Empty.finshAllActivity" 广播时关闭注册它的 Activity。
 */
public class FinishBroadcast extends BroadcastReceiver {

	public static final String ACTION = "com.zenmelia.Empty.finshAllActivity";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && ACTION.equals(intent.getAction()) && context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}

/*
 * Finishes every Activity held in the shared actout list when the finish-all action arrives, then
 * empties the list so no finished screen stays referenced or is finished twice.
 */
package com.zenmelia.zhizhuwang.filter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenmelia.zhizhuwang.ZhiZhuWangApplication;

/**
 * 收到 "com.zenmelia.Empty.finshAllActivity" 广播时关闭 ZhiZhuWangApplication.actout 里的 Activity
 * （HomeActivity 创建时把自己加进去，并注册本接收器）。
 */
public class FinishBroadcast extends BroadcastReceiver {

	public static final String ACTION = "com.zenmelia.Empty.finshAllActivity";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored.
		if (ACTION.equals(intent.getAction())) {
			for (Activity activity : ZhiZhuWangApplication.actout) {
				activity.finish();
			}
			ZhiZhuWangApplication.actout.clear();
		}
	}
}

/*
 * Calls View.postOnAnimation, which runs the runnable on the next animation frame; the annotation
 * marks it as needing API level 16.
 */
package com.zenmelia.zhizhuwang.ui.zoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}

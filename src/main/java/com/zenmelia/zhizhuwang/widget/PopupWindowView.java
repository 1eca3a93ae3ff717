/*
 * Builds and at once shows a focusable popup of the given size over parent, at the bottom when
 * type is 1 and centred otherwise, and exposes the window so callers can adjust or close it.
 */
package com.zenmelia.zhizhuwang.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 在 parent 上立即弹出 content 的 PopupWindow，点外部关闭。
 * type 为 1 时显示在底部，其他值居中。
 */
public class PopupWindowView {

	private PopupWindow popupWindow;

	public PopupWindowView(Context context, int w, int h, View content, View parent, int type) {
		popupWindow = new PopupWindow(content, w, h, true);
		// 需要背景，点外部才能关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(parent, type == 1 ? Gravity.BOTTOM : Gravity.CENTER, 0, 0);
	}

	public PopupWindow getwindow() {
		return popupWindow;
	}

	public void popupWindowDismiss() {
		// Checking isShowing makes a second call, or a call after the user already tapped outside,
		// do nothing.
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}
}

/*
 * Callback through which the list adapters report which child view was tapped and in which row.
 */
package com.zenmelia.zhizhuwang.adapter;

import android.view.View;

public interface OnCustomListener {

	public void onCustomerListener(View v, int Position);
}

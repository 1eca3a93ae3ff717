/*
 * Shows the splash layout for 3000 ms, then routes by the isFirst preference. A first run goes to
 * LoadingActivity; later runs go to LoginActivity when no user data is stored, or to HomeActivity
 * when it is. The delay is a message posted to mHandler, which calls goHome or goLoading, and both
 * of these finish this activity.
 */
package com.zenmelia.zhizhuwang.ui;

import android.os.Handler;
import android.os.Message;

import com.zenmelia.zhizhuwang.BaseActivity;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.ui.loginandregister.LoginActivity;
import com.zenmelia.zhizhuwang.util.PreferencesUtil;

public class SplashActivity extends BaseActivity {

	private final static int GO_HOME = 1000;
	private final static int GO_LOADING = 1001;
	private final static long SPLASH_DELAY_MILLIS = 3000;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_LOADING:
				goLoading();
				break;
			}
			super.handleMessage(msg);
		}
	};

	public SplashActivity() {
		super(R.layout.act_splash, false);
	}

	@Override
	protected void getData() {
		if (!isFirst()) {
			// 延迟3秒跳转
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_LOADING, SPLASH_DELAY_MILLIS);
		}
	}

	@Override
	protected void findView() {

	}

	@Override
	protected void refreshView() {

	}

	private void goHome() {
		if (getUserData() == null) {
			startActivity(LoginActivity.class);
		} else {
			startActivity(HomeActivity.class);
		}
		finish();

	}

	private void goLoading() {
		startActivity(LoadingActivity.class);
		finish();

	}

	// 获取isFirst值
	private boolean isFirst() {
		// Defaults to true, so a fresh install with no stored flag goes to LoadingActivity.
		return PreferencesUtil.getBooleanPreferences(this, "isFirst",
				true);
	}
	
	/**
	 * Back is ignored, so the pending jump cannot be skipped.
	 */
	@Override
	public void onBackPressed() { 
	}
}

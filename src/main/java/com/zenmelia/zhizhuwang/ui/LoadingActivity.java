/*
 * Second launch screen that caches the screen metrics, then shows the first-run pager once or
 * moves on to LoginActivity after 2000 ms. The isFirst preference it clears is the same key
 * SplashActivity reads to decide whether to come here.
 */
package com.zenmelia.zhizhuwang.ui;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import com.zenmelia.zhizhuwang.AppSession;
import com.zenmelia.zhizhuwang.BaseActivity;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.adapter.OnCustomListener;
import com.zenmelia.zhizhuwang.adapter.VPagerFirstInAdapter;
import com.zenmelia.zhizhuwang.ui.loginandregister.LoginActivity;
import com.zenmelia.zhizhuwang.util.PreferencesUtil;

public class LoadingActivity extends BaseActivity {

	private ViewPager vp_loading;

	public LoadingActivity() {
		super(R.layout.act_loading, false);
	}

	@Override
	protected void getData() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Width and height in pixels and the density are cached in AppSession and also saved
		// through PreferencesUtil.
		AppSession.Wid = dm.widthPixels;
		AppSession.Hei = dm.heightPixels;
		AppSession.Den = dm.density;
		PreferencesUtil.setTotalScreen(this, AppSession.Wid, AppSession.Hei,
				AppSession.Den);
	}

	@Override
	protected void findView() {
		vp_loading = (ViewPager) findViewById(R.id.vp_loading);
	}

	@Override
	protected void refreshView() {
		if (isFirst()) {
			// The flag is cleared before the pager is finished, so a launch interrupted partway
			// through the pager still skips it next time.
			PreferencesUtil.setPreferences(this, "isFirst", false);
			VPagerFirstInAdapter vpAdapter = new VPagerFirstInAdapter(this);
			vp_loading.setAdapter(vpAdapter);
			vp_loading.setVisibility(View.VISIBLE);
			vpAdapter.setOnEnterListener(new OnCustomListener() {

				@Override
				public void onCustomerListener(View v, int position) {

					// Only a callback with position 2 leaves the guide; callbacks for other
					// positions are ignored.
					if (position == 2) {
						LoadingActivity.this.finish();
						startActivity(LoginActivity.class);
					}
				}
			});

		} else {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					startActivity(LoginActivity.class);
				}
			}, 2000);
		}
	}

	private boolean isFirst() {
		return PreferencesUtil.getBooleanPreferences(this, "isFirst",
				true);
	}

	/**
	 * Empty override, so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}
}

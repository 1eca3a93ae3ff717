/*
 * Checks where the app goes on launch. With nothing stored, it goes from splash to the guide pages
 * and then to login. With a member signed in through Host, it goes from splash straight to the
 * home screen on the topic tab. The splash hand-off is timed by advancing the main looper's clock.
 */
package com.zenmelia.zhizhuwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenmelia.zhizhuwang.ui.HomeActivity;
import com.zenmelia.zhizhuwang.ui.LoadingActivity;
import com.zenmelia.zhizhuwang.ui.SplashActivity;
import com.zenmelia.zhizhuwang.ui.fragment.HomeFragment;
import com.zenmelia.zhizhuwang.ui.loginandregister.LoginActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void tearDown() {
		Host.stop();
	}

	/** Taps the last guide page, the only one that answers taps. */
	static void tapLastGuidePage(LoadingActivity loading) {
		ViewPager pager = (ViewPager) loading.findViewById(R.id.vp_loading);
		assertEquals(View.VISIBLE, pager.getVisibility());
		// Index 2 is the third and last page. Idling lets the pager create its page views before
		// their click listeners are looked for.
		pager.setCurrentItem(2);
		Host.idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners())
				pager.getChildAt(i).performClick();
		}
	}

	@Test
	public void firstRunShowsGuideThenLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nothing has started at 2.9 s, but the next screen has by 3.1 s, and the splash has
		// finished itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		LoadingActivity loading = Host.follow(splash, LoadingActivity.class);
		assertTrue(splash.isFinishing());

		tapLastGuidePage(loading);
		Host.follow(loading, LoginActivity.class);
		assertTrue(loading.isFinishing());
	}

	@Test
	public void storedMemberGoesHomeOnTopicTab() {
		Host.startServer();
		// Signing in before the splash starts is what sends it to the home screen instead of the
		// guide.
		Host.signIn("u1", "1", "2");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		HomeActivity home = Host.follow(splash, HomeActivity.class);
		Host.idle();

		// The home screen opens on the topic tab: HomeFragment fills fl_content, and the topic tab
		// is selected while attention is not.
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof HomeFragment);
		assertTrue(home.findViewById(R.id.ll_topic).isSelected());
		assertFalse(home.findViewById(R.id.ll_attention).isSelected());
	}
}

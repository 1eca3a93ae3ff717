/*
 * Walks the first-run screens in order: splash, the guide pages, then login. It prints each
 * screen's visible texts to standard output, with Host.follow handing over from one screen to the
 * next.
 */
package com.zenmelia.zhizhuwang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.zhizhuwang.ui.LoadingActivity;
import com.zenmelia.zhizhuwang.ui.SplashActivity;
import com.zenmelia.zhizhuwang.ui.loginandregister.LoginActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command runs it. It starts the stand-in server, launches SplashActivity in
 * its host and prints each screen the app reaches on a first run, down to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@After
	public void tearDown() {
		Host.stop();
	}

	@Test
	public void start() {
		Host.startServer();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		print(splash);
		// Advances the clock past the splash delay, which StartTest places between 2.9 s and 3.1
		// s, so the splash starts the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		LoadingActivity loading = Host.follow(splash, LoadingActivity.class);
		print(loading);
		StartTest.tapLastGuidePage(loading);
		print(Host.follow(loading, LoginActivity.class));
	}

	private static void print(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("Screen reached: " + screen.getClass().getSimpleName() + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		if (view instanceof TextView && view.isShown()) {
			// A TextView with empty text contributes its hint, so empty input fields still show
			// what they ask for. Hidden views and empty texts add nothing.
			CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText()
					: ((TextView) view).getHint();
			if (text != null && text.length() > 0)
				texts.append(" [").append(text).append(']');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}

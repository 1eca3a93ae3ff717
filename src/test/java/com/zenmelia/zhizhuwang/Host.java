package com.zenmelia.zhizhuwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.zhizhuwang.obj.UserObj;
import com.zenmelia.zhizhuwang.util.MD5;
import com.zenmelia.zhizhuwang.util.PreferencesUtil;

import communityserver.CommunityServer;

import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test helpers: the stand-in server from its seed, screens opened as the app opens them, waiting for answers. */
public final class Host {

	public static CommunityServer server;

	public static CommunityServer startServer() {
		int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
		server = new CommunityServer(port, Paths.get("stubs/server/seed.json"));
		server.start();
		return server;
	}

	/**
	 * Lets the requests under way answer, then stops the server and the image loader (a static singleton that
	 * outlives the test): an answer left waiting would land in the next test.
	 */
	public static void stop() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
				&& shadowOf(Looper.getMainLooper()).isIdle());
		if (server != null) {
			server.stop();
			server = null;
		}
		ImageLoader.getInstance().destroy();
	}

	/** Stores a member as the app does after login, guide already seen. */
	public static UserObj signIn(String id, String communityid, String role) {
		UserObj user = new UserObj();
		user.setId(id);
		user.setPhone("13800000000");
		user.setPassword(MD5.getMD5Str("123456"));
		user.setUsername("张三");
		user.setRole(role);
		user.setCommunityid(communityid);
		user.setCommunityname("阳光小区");
		PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "isFirst", false);
		PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "user", user);
		return user;
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the screen that from started last, checking it is the expected one. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null)
			fail("no screen started from " + from.getClass().getSimpleName());
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return launch(expected, next);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (server answers arrive there), 10 s at most. */
	public static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				idle();
				if (condition.call())
					return;
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in 10 s");
	}

	public static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}

/*
 * Runs the home screen, and the screens it opens, against a CommunityServer seeded from a file on
 * the port in server_url. home(role) starts the server, signs in with that role, builds
 * HomeActivity and waits for the first page of 10 topics, keeping the controller so tests can
 * pause, resume or destroy it. Helpers act as a user would: pull sends touch gestures to
 * PullToRefreshView, tapRow performs item clicks, and post fills and submits the create form.
 * Host.follow opens whichever screen was just started. Every wait goes through Host.waitUntil,
 * which idles the main looper while server answers arrive and fails after 10 s.
 */
package com.zenmelia.zhizhuwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.zhizhuwang.adapter.ActAdapter;
import com.zenmelia.zhizhuwang.adapter.TopicDetatilsAdapter;
import com.zenmelia.zhizhuwang.obj.TopicContextObj;
import com.zenmelia.zhizhuwang.obj.TopicObj;
import com.zenmelia.zhizhuwang.ui.HomeActivity;
import com.zenmelia.zhizhuwang.ui.fragment.AttentionFragment;
import com.zenmelia.zhizhuwang.ui.fragment.HomeFragment;
import com.zenmelia.zhizhuwang.ui.fragment.IFragment;
import com.zenmelia.zhizhuwang.ui.fragment.NewsFragment;
import com.zenmelia.zhizhuwang.ui.topic.ActDetatilsActivity;
import com.zenmelia.zhizhuwang.ui.topic.CreateTopicActivity;
import com.zenmelia.zhizhuwang.ui.topic.SearchActivity;
import com.zenmelia.zhizhuwang.ui.topic.TopicDetatilsActivity;
import com.zenmelia.zhizhuwang.widget.PullToRefreshView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	/**
	 * Kept so that tests can drive the home lifecycle, for example pause then resume to trigger a
	 * reload.
	 */
	private ActivityController<HomeActivity> ctl;

	@After
	public void tearDown() {
		// Lets pending requests answer before stopping the server, so no late reply reaches the
		// next test.
		Host.stop();
	}

	private HomeActivity home(String role) {
		Host.startServer();
		Host.signIn("u1", "1", role);
		ctl = Robolectric.buildActivity(HomeActivity.class).setup();
		// The first page holds 10 topics; paging later adds 2 more from the seed.
		Host.waitUntil(() -> list(ctl.get()).getCount() == 10);
		return ctl.get();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_topic);
	}

	private static String title(ListView lv, int pos) {
		// Assumes the adapter's items are TopicObj; a topic-detail list would fail this cast.
		return ((TopicObj) lv.getAdapter().getItem(pos)).getTitle();
	}

	private static Object item(Activity a, int pos) {
		return list(a).getAdapter().getItem(pos);
	}

	/** Scrolls the list to its top (dy > 0) or end, drags a finger dy px, waits for the refresh to end. */
	private static void pull(Activity a, float dy) {
		ListView lv = list(a);
		// Scrolls to the top for a pull down and to the end for a pull up, so the gesture starts
		// where the view accepts it.
		lv.setSelection(dy > 0 ? 0 : lv.getCount() - 1);
		// Idles 50 ms so the new selection is laid out before the touches arrive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		PullToRefreshView p = (PullToRefreshView) a.findViewById(R.id.pullList);
		float y = 150;
		// Down at y 150, two moves of dy/2 each at 10 ms and 20 ms, then up at 30 ms; -200 ends at
		// y -50.
		p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
		// The first and last children must both be GONE; if a refresh never hides them, waitUntil
		// fails after 10 s.
		Host.waitUntil(() -> p.getChildAt(0).getVisibility() == View.GONE
				&& p.getChildAt(p.getChildCount() - 1).getVisibility() == View.GONE);
	}

	private static void tapRow(Activity a, int pos) {
		ListView lv = list(a);
		// A freshly bound row is passed, and pos doubles as the row id.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void post(CreateTopicActivity create, String title, String content) {
		type(create, R.id.et_title, title);
		type(create, R.id.et_content, content);
		create.findViewById(R.id.tv_right).performClick();
		// The create screen finishes itself once the post is accepted, which marks the end of the
		// request.
		Host.waitUntil(create::isFinishing);
	}

	@Test
	public void homeTabListsCommunityTopicsHotOrNewest() {
		HomeActivity home = home("2");
		assertEquals("阳光小区", ((TextView) home.findViewById(R.id.tv_hometitle)).getText().toString());
		// The default ordering is hot.
		assertEquals("电梯维修进度", title(list(home), 0));
		assertEquals("社区义诊活动", title(list(home), 1));
		assertTrue(home.findViewById(R.id.rl_hottopic).isSelected());

		home.findViewById(R.id.rl_newtopic).performClick();
		// Switching the ordering reloads asynchronously, so the test waits for the new first
		// title.
		Host.waitUntil(() -> "快递柜使用问题".equals(title(list(home), 0)));
		assertEquals("垃圾分类经验分享", title(list(home), 1));
		assertEquals(10, list(home).getCount());
		assertTrue(home.findViewById(R.id.rl_newtopic).isSelected());
		assertFalse(home.findViewById(R.id.rl_hottopic).isSelected());

		home.findViewById(R.id.ll_attention).performClick();
		Host.idle();
		home.findViewById(R.id.ll_topic).performClick(); // back on the tab, newest stays marked
		Host.idle();
		assertTrue(home.findViewById(R.id.rl_newtopic).isSelected());
		assertFalse(home.findViewById(R.id.rl_hottopic).isSelected());
	}

	@Test
	public void pullsReloadAndPageTheHomeList() {
		HomeActivity home = home("2");
		pull(home, -200);
		// Page 2 adds two topics, making 12.
		assertEquals(12, list(home).getCount());
		assertEquals("垃圾分类经验分享", title(list(home), 11));
		pull(home, -200); // page 3 is empty: the list and the page stay
		assertEquals(12, list(home).getCount());

		for (int i = 0; i < 9; i++) // now page 3 holds one topic
			post(Host.launch(CreateTopicActivity.class, null), "话题" + i, "内容");
		pull(home, -200);
		assertEquals(13, list(home).getCount());
		pull(home, 200);
		// Pulling down reloads only page 1.
		assertEquals(10, list(home).getCount());
	}

	@Test
	public void rowsOpenTopicOrActivityPosts() {
		HomeActivity home = home("2");
		home.findViewById(R.id.rl_newtopic).performClick();
		Host.waitUntil(() -> "快递柜使用问题".equals(title(list(home), 0)));

		// In newest order, row 5 is a topic and row 3 is an activity, and each opens its own
		// detail screen.
		tapRow(home, 5);
		TopicDetatilsActivity topic = Host.follow(home, TopicDetatilsActivity.class);
		assertEquals("小区停车位紧张怎么办", ((TextView) topic.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(list(topic).getAdapter() instanceof TopicDetatilsAdapter);
		Host.waitUntil(() -> list(topic).getCount() == 3);
		assertEquals("地下车库车位太少，晚上回来经常没位置。", ((TopicContextObj) item(topic, 0)).getContent());
		pull(topic, -200);
		// The topic has only 3 posts, so paging adds nothing.
		assertEquals(3, list(topic).getCount());

		tapRow(home, 3);
		ActDetatilsActivity act = Host.follow(home, ActDetatilsActivity.class);
		assertEquals("周末亲子活动报名", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(list(act).getAdapter() instanceof ActAdapter);
		Host.waitUntil(() -> list(act).getCount() == 2);
		assertEquals("已报名，带两个孩子。", ((TopicContextObj) item(act, 1)).getContent());
	}

	@Test
	public void searchListsTopicsWhoseTitleHoldsTheKey() {
		HomeActivity home = home("2");
		home.findViewById(R.id.iv_search).performClick();
		SearchActivity search = Host.follow(home, SearchActivity.class);
		search.findViewById(R.id.tv_search).performClick();
		// An empty key is rejected with a toast before any request.
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

		type(search, R.id.et_text, "停车");
		search.findViewById(R.id.tv_search).performClick();
		Host.waitUntil(() -> list(search).getCount() == 2);
		assertEquals("夜间停车收费新规", title(list(search), 0));
		assertEquals("小区停车位紧张怎么办", title(list(search), 1));
		pull(search, -200);
		assertEquals(2, list(search).getCount());
		tapRow(search, 1);
		assertEquals("小区停车位紧张怎么办",
				Host.follow(search, TopicDetatilsActivity.class).getIntent().getStringExtra("title"));

		ShadowToast.reset(); // the empty page 2 above said so too
		type(search, R.id.et_text, "翠湖");
		search.findViewById(R.id.tv_search).performClick();
		// The empty answer arrives asynchronously, so the test waits for its toast.
		Host.waitForToast("没有相应的话题活动");
		assertEquals(0, list(search).getCount());
		search.findViewById(R.id.iv_left).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void createTopicNeedsTitleAndContentThenShowsFirstUnderNewest() {
		HomeActivity home = home("2");
		home.findViewById(R.id.rl_newtopic).performClick();
		Host.waitUntil(() -> "快递柜使用问题".equals(title(list(home), 0)));
		home.findViewById(R.id.iv_createtopic).performClick();
		CreateTopicActivity create = Host.follow(home, CreateTopicActivity.class);
		create.findViewById(R.id.tv_right).performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(create, R.id.et_title, "楼道灯坏了");
		create.findViewById(R.id.tv_right).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());

		post(create, "楼道灯坏了", "三单元五楼");
		// Pausing and resuming home triggers the reload that brings the new topic to the top.
		ctl.pause().resume();
		Host.waitUntil(() -> "楼道灯坏了".equals(title(list(home), 0)));
		assertTrue(home.findViewById(R.id.rl_newtopic).isSelected());
	}

	@Test
	public void silencedMemberCannotCreateTopics() {
		// Role "3" is refused at both creation entry points, and no screen is started.
		HomeActivity home = home("3");
		home.findViewById(R.id.iv_createtopic).performClick();
		assertEquals("您已被管理员禁言", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());

		home.findViewById(R.id.iv_search).performClick();
		SearchActivity search = Host.follow(home, SearchActivity.class);
		ShadowToast.reset();
		search.findViewById(R.id.tv_createtopic).performClick();
		assertEquals("您已被管理员禁言", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		// The new role is read from preferences at click time, so the same search screen now opens
		// the create screen.
		Host.signIn("u1", "1", "2");
		search.findViewById(R.id.tv_createtopic).performClick();
		Host.follow(search, CreateTopicActivity.class);
	}

	@Test
	public void unreadDotShowsWhileNotificationsAreUnread() {
		HomeActivity home = home("2");
		// The seed leaves unread notifications for u1, so the dot appears.
		Host.waitUntil(() -> home.getImgDot().getVisibility() == View.VISIBLE);

		// the member reads them on another screen; back here the tab asks again
		HomeActivity other = Robolectric.buildActivity(HomeActivity.class).setup().get();
		other.findViewById(R.id.ll_message).performClick();
		Host.waitUntil(() -> !Host.server.hasUnread("u1"));
		// Resuming makes home ask the server again, and the dot is hidden once nothing is unread.
		ctl.pause().resume();
		Host.waitUntil(() -> home.getImgDot().getVisibility() == View.GONE);
	}

	@Test
	public void eachTabShowsItsFragmentAndIsSelected() {
		HomeActivity home = home("2");
		int[] tabs = { R.id.ll_attention, R.id.ll_message, R.id.ll_me, R.id.ll_topic };
		Class<?>[] shown = { AttentionFragment.class, NewsFragment.class, IFragment.class, HomeFragment.class };
		// Each tab shows its fragment in fl_content, and exactly that tab is selected.
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			Host.idle();
			assertEquals(shown[i], home.getSupportFragmentManager().findFragmentById(R.id.fl_content).getClass());
			for (int tab : tabs)
				assertEquals(tab == tabs[i], home.findViewById(tab).isSelected());
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsFinishesHome() throws InterruptedException {
		HomeActivity home = home("2");
		String again = home.getString(R.string.pressAgain);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed and shows the hint toast.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(again, ShadowToast.getTextOfLatestToast());
		// Waiting past 2 s makes the next press count as a first press again.
		Thread.sleep(2100);
		ShadowToast.reset();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Host.idle();
		assertEquals(again, ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());

		// A press within 2 s of the previous one finishes home.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Host.idle();
		assertTrue(home.isFinishing());
		ctl.destroy(); // its finish receiver goes with it
		// No receiver may remain registered on the application after destroy.
		assertTrue(shadowOf(home.getApplication()).getRegisteredReceivers().isEmpty());
	}
}

/*
 * Drives the attention, news and me tabs of a signed-in home screen through Robolectric and checks
 * what the views show. For unfollowing and the head upload, it also checks what Host.server kept.
 * Every test starts from home(), which mounts storage, starts the server, signs in as u1 and waits
 * for the unread dot. The helpers below turn row taps, long presses, pulls and dialog choices into
 * view calls, and Host.waitUntil polls for results that arrive later.
 */
package com.zenmelia.zhizhuwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenmelia.zhizhuwang.finals.OtherFinals;
import com.zenmelia.zhizhuwang.obj.AttentionObj;
import com.zenmelia.zhizhuwang.obj.UserObj;
import com.zenmelia.zhizhuwang.ui.HomeActivity;
import com.zenmelia.zhizhuwang.ui.topic.ActDetatilsActivity;
import com.zenmelia.zhizhuwang.ui.topic.TopicDetatilsActivity;
import com.zenmelia.zhizhuwang.util.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The attention, news and me tabs of HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class OtherTabsTest {

	/**
	 * A new folder for each test; png() writes the picked picture here, so the file goes away with
	 * the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		// Runs after every test, failed ones included, so Host.stop is reached even when an
		// assertion threw.
		Host.stop();
	}

	/**
	 * The order is fixed: storage mounted, server started and u1 signed in, all before the
	 * activity is launched. Waiting on the unread dot makes every test start after the screen has
	 * shown it.
	 */
	private static HomeActivity home() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a card is in
		Host.startServer();
		Host.signIn("u1", "1", "2");
		HomeActivity home = Host.launch(HomeActivity.class, null);
		Host.waitUntil(() -> home.getImgDot().getVisibility() == View.VISIBLE);
		return home;
	}

	/** Taps a tab and returns the root view of the fragment it shows. */
	private static View tab(HomeActivity home, int id) {
		home.findViewById(id).performClick();
		// Runs pending main-thread work, so the fragment the click asked for is in fl_content when
		// it is read.
		Host.idle();
		return home.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
	}

	private static ListView attention(HomeActivity home) {
		ListView lv = (ListView) tab(home, R.id.ll_attention).findViewById(R.id.lv_topic);
		// The followed rows arrive after the tab opens, so this polls until all three are in the
		// adapter; the attention tests rely on that count.
		Host.waitUntil(() -> lv.getAdapter().getCount() == 3);
		return lv;
	}

	/**
	 * Renders the rows as their taid values in List.toString form, e.g. "[1, 2, 4]", so a whole
	 * order compares as one string.
	 */
	private static String taids(ListView lv) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			ids.add(((AttentionObj) lv.getAdapter().getItem(i)).getTaid());
		return ids.toString();
	}

	private static void tap(ListView lv, int pos) {
		// Builds a fresh row view for the position and passes the position as both position and
		// id.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	private static PopupWindow longPress(ListView lv, int pos) {
		// Calls the long-click listener directly instead of faking a touch. It then takes the last
		// popup the application showed and requires it to be on screen.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(pos, null, lv), pos, pos);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		return p;
	}

	/** A finger pull by dy on the list's refresh view; waits until its hint (header or footer) goes. */
	private static void pull(ViewGroup pullList, int dy) {
		// All three events share one timestamp and x = 50: DOWN at y = 200, then MOVE and UP at
		// 200 + dy. So dy = -150 ends at y = 50 (an upward pull) and dy = 150 at y = 350 (a
		// downward pull).
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, dy },
				{ MotionEvent.ACTION_UP, dy } })
			pullList.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, 200 + e[1], 0));
		// A downward pull uses the first child (the header), an upward pull the last (the footer).
		// It must be visible right after UP, and its hiding again marks the end of the load.
		View hint = pullList.getChildAt(dy > 0 ? 0 : pullList.getChildCount() - 1);
		assertEquals(View.VISIBLE, hint.getVisibility());
		Host.waitUntil(() -> hint.getVisibility() == View.GONE);
	}

	private static View headTapped(HomeActivity home) {
		View me = tab(home, R.id.ll_me);
		// The head tap must open the picture-source dialog; the tests then pick item 0 (camera) or
		// item 1 (album) from it.
		me.findViewById(R.id.iv_head).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return me;
	}

	private Uri png() throws Exception {
		// Writes a real 8x8 PNG, so whatever decodes the picked file gets a valid image.
		File f = tmp.newFile("pic.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(f);
	}

	@Test
	public void attentionTabListsFollowedAndOpensThem() {
		HomeActivity home = home();
		// Hiding the dot before the tab opens lets the later wait show that it is turned on again
		// after the tab loads.
		home.getImgDot().setVisibility(View.GONE);
		ListView lv = attention(home);
		// The list's parent is the pull view, and its parent is the tab layout that holds the
		// title.
		View root = (View) lv.getParent().getParent();
		assertEquals(home.getString(R.string.myattention),
				((TextView) root.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("[1, 2, 4]", taids(lv));
		Host.waitUntil(() -> home.getImgDot().getVisibility() == View.VISIBLE);

		// Row 0 (taid 1) opens the topic screen with its id and title; row 1 (taid 2) opens the
		// activity screen instead.
		tap(lv, 0);
		Intent topic = Host.follow(home, TopicDetatilsActivity.class).getIntent();
		assertEquals("1", topic.getStringExtra("id"));
		assertEquals("小区停车位紧张怎么办", topic.getStringExtra("title"));
		tap(lv, 1);
		assertEquals("2", Host.follow(home, ActDetatilsActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void attentionStickUnfollowAndPulls() {
		HomeActivity home = home();
		ListView lv = attention(home);
		// Row 2 is taid 4. Sticking it must close the popup, show a toast and move it to the top,
		// so [1, 2, 4] becomes [4, 1, 2].
		PopupWindow p = longPress(lv, 2);
		p.getContentView().findViewById(R.id.tv_stick).performClick();
		assertFalse(p.isShowing());
		Host.waitForToast("置顶成功");
		Host.waitUntil(() -> "[4, 1, 2]".equals(taids(lv)));

		// After the stick, row 1 is taid 1. Unfollowing it leaves [4, 2] both in the list and in
		// the follows the server returns for u1.
		longPress(lv, 1).getContentView().findViewById(R.id.tv_unfollow).performClick();
		Host.waitUntil(() -> "[4, 2]".equals(taids(lv)));
		assertEquals("[4, 2]", Host.server.attentionTaids("u1").toString());

		// pull() reads this view's first and last children as the header and the footer.
		ViewGroup pullList = (ViewGroup) lv.getParent();
		pull(pullList, -150); // page 2 is empty: the list stays
		assertEquals("[4, 2]", taids(lv));
		pull(pullList, 150); // page 1 again replaces it
		assertEquals("[4, 2]", taids(lv));
	}

	@Test
	public void newsTabBadgesUnreadAndClearsDot() {
		HomeActivity home = home();
		ListView lv = (ListView) tab(home, R.id.ll_message).findViewById(R.id.lv_notice);
		// Ten rows and a hidden dot are awaited together, as the dot is expected to go once the
		// notices are shown.
		Host.waitUntil(() -> lv.getAdapter().getCount() == 10 && home.getImgDot().getVisibility() == View.GONE);
		// Row 0 is expected unread and row 1 read; only the unread row shows the iv_notice badge.
		View unread = lv.getAdapter().getView(0, null, lv), read = lv.getAdapter().getView(1, null, lv);
		assertEquals("你关注的话题有了新回复",
				((TextView) unread.findViewById(R.id.tv_notification)).getText().toString());
		assertEquals(View.VISIBLE, unread.findViewById(R.id.iv_notice).getVisibility());
		assertEquals(View.GONE, read.findViewById(R.id.iv_notice).getVisibility());

		// Scrolls to the last of the 10 rows before pulling up. Page 2 adds two rows: 10 + 2 = 12.
		lv.setSelection(9);
		Host.idle();
		pull((ViewGroup) lv.getParent(), -150);
		assertEquals(12, lv.getAdapter().getCount());
		tab(home, R.id.ll_me); // back on the tab, page 1 again
		ListView back = (ListView) tab(home, R.id.ll_message).findViewById(R.id.lv_notice);
		// Leaving and reopening the tab fetches page 1 again, so the count drops from 12 to 10.
		// Waiting on != 12 keeps the assertion from running before that fetch lands.
		Host.waitUntil(() -> back.getAdapter().getCount() != 12);
		assertEquals(10, back.getAdapter().getCount());
	}

	@Test
	public void meTabUploadsPickedHead() throws Exception {
		HomeActivity home = home();
		View me = headTapped(home);
		assertEquals("张三", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
		ImageView head = (ImageView) me.findViewById(R.id.iv_head);
		// Kept to prove that the head image is replaced after the crop.
		Drawable before = head.getDrawable();
		// Item 1 asks for an album picture; the intent it starts is then answered with the PNG's
		// file Uri.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadowOf(home).getNextStartedActivity();
		Uri picked = png();
		shadowOf(home).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		// The picked picture goes on to the system crop action with the same Uri. Answering the
		// crop completes the flow.
		Intent crop = shadowOf(home).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(picked));

		assertNotSame(before, head.getDrawable());
		// The crop result also leaves a file ending in temp_pic.png in OtherFinals.DIR_IMG.
		assertTrue(new File(OtherFinals.DIR_IMG).list((d, n) -> n.endsWith("temp_pic.png")).length > 0);
		Host.waitForToast("头像上传成功");
		// The server holds the photo under a files/ path, and the user stored in preferences must
		// carry the same value.
		String photo = Host.server.memberPhoto("13800000000");
		assertTrue(photo.startsWith("files/"));
		assertEquals(photo, ((UserObj) PreferencesUtil.getPreferences(home, "user")).getPhoto());

		// A second HomeActivity is launched to check the head on a fresh screen.
		ImageView again = (ImageView) tab(Host.launch(HomeActivity.class, null), R.id.ll_me).findViewById(R.id.iv_head);
		Drawable stock = again.getDrawable(); // the stored head comes from the server
		Host.waitUntil(() -> again.getDrawable() != stock);
	}

	@Test
	public void cameraResultCropsTempUnlessCancelledOrNoCard() {
		HomeActivity home = home();
		headTapped(home);
		// Item 0 of the head dialog starts the camera capture intent.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(home).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

		// A cancelled capture starts nothing. An OK result, even with no data, goes on to crop
		// temp.jpg in external storage.
		shadowOf(home).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(home).getNextStartedActivity());
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")),
				shadowOf(home).getNextStartedActivity().getData());

		// With the card removed, the same OK result starts no crop and shows the no-card toast
		// instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("未找到存储卡，无法存储照片！", ShadowToast.getTextOfLatestToast());
	}
}

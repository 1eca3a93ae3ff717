/*
 * Checks widgets, dialogs and utility classes directly, outside the screen flows: the letter side
 * bar list, the confirm and sign-up dialogs, date and number parsing, photo files, device helpers
 * and the code countdown. Views are built on the Robolectric application or a bare Activity.
 * layout() sizes them by hand, and the main looper is idled or advanced to run posted work and
 * timers.
 */
package com.zenmelia.zhizhuwang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.telephony.TelephonyManager;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;

import com.zenmelia.zhizhuwang.adapter.FriendsListAdapter;
import com.zenmelia.zhizhuwang.finals.OtherFinals;
import com.zenmelia.zhizhuwang.obj.FriendObj;
import com.zenmelia.zhizhuwang.ui.loginandregister.RegisterActivity;
import com.zenmelia.zhizhuwang.util.*;
import com.zenmelia.zhizhuwang.widget.*;

import java.io.File;
import java.time.Duration;
import java.util.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	/**
	 * Tallies the confirm dialog's callbacks: left adds 1, right adds 10, so the total shows which
	 * ones ran. JUnit makes a new instance for each test, so it starts at 0.
	 */
	private int clicks;

	@After
	public void tearDown() {
		Host.stop();
	}

	/**
	 * A view that is not attached to a window gets no layout pass. This measures it with exact
	 * sizes and lays it out at the origin.
	 */
	private static void layout(View v, int w, int h) {
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
	}

	@Test
	public void sliderbarJumpsToTheTouchedLetter() {
		Context c = RuntimeEnvironment.getApplication();
		ArrayList<FriendObj> friends = new ArrayList<>();
		// Each entry is a letter followed by a one-character name; after sorting, the rows group
		// as A, A, B, B, C, C.
		for (String s : "C陈 A安 B白 A艾 C曹 B包".split(" ")) {
			friends.add(AdapterTest.bean(FriendObj.class, "letter", s.substring(0, 1), "name", s.substring(1)));
		}
		Collections.sort(friends, new PinyinComparator());
		FriendObj none = AdapterTest.bean(FriendObj.class); // two with no letter are equal
		assertEquals(0, new PinyinComparator().compare(none, AdapterTest.bean(FriendObj.class, "letter", "")));
		FriendsListAdapter adapter = new FriendsListAdapter(c, friends);
		// Each row adds its letter only when its header is visible, then its name length. So A1,
		// 1, B1, 1, C1, 1 joins to A11B11C11, which means only the first row of each letter shows
		// the header.
		String rows = "";
		for (int i = 0; i < 6; i++) {
			View r = adapter.getView(i, null, null);
			TextView letter = r.findViewById(R.id.tv_letter);
			rows += (letter.getVisibility() == View.VISIBLE ? letter.getText() + "" : "") + AdapterTest.text(r, R.id.tv_name).length();
		}
		assertEquals("A11B11C11", rows);

		AlphaListView alv = new AlphaListView(c);
		alv.setAdapter(adapter);
		alv.notifyDataSetChanged();
		layout(alv, 400, 200);
		// The test relies on child order: index 1 is the letter overlay and index 2 the bar.
		View bar = alv.getChildAt(2);
		TextView shown = (TextView) alv.getChildAt(1);
		assertEquals(View.GONE, shown.getVisibility());
		// The bar holds A, B, C: the middle of it is B, whose first row is 2.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 25, bar.getHeight() / 2f, 0));
		assertEquals("B" + View.VISIBLE, shown.getText() + "" + shown.getVisibility());
		// A second layout applies the jump; after it, the first visible row is the first B row.
		layout(alv, 400, 200);
		assertEquals(2, alv.getListView().getFirstVisiblePosition());
		// Lifting the finger hides the overlay again.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 25, 1, 0));
		assertEquals(View.GONE, shown.getVisibility());
	}

	@Test
	public void dialogsRunTheirButtonsAndSendTheSignUp() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		CommondDialog cd = new CommondDialog(act);
		// The title is read as HTML, so the bold tags are rendered rather than shown and the text
		// reads without them.
		cd.setTitle("删除<b>这条</b>?");
		cd.show();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("删除这条?", ((TextView) d.findViewById(R.id.title_tv)).getText().toString());
		// With no listener set, the left button leaves the dialog open. With one set, it runs the
		// listener and closes the dialog.
		d.findViewById(R.id.left_tv).performClick();
		assertTrue(d.isShowing());
		cd.setLeftBtnListener(() -> clicks += 1);
		cd.setRightBtnListener(() -> clicks += 10);
		d.findViewById(R.id.left_tv).performClick();
		assertFalse(d.isShowing());
		// Reopened, the right button runs its listener too: 1 + 10 = 11, and the dialog closes
		// again.
		cd.show();
		d.findViewById(R.id.right_tv).performClick();
		assertEquals("11" + false, clicks + "" + d.isShowing());

		Message[] got = new Message[1];
		// The handler copies the message with Message.obtain because the looper recycles the
		// original after dispatch; returning true marks it handled.
		MyDialog.showDialog(act, true, 7, new Handler(Looper.getMainLooper(), m -> (got[0] = Message.obtain(m)) != null));
		d = ShadowDialog.getLatestDialog();
		TextView nums = d.findViewById(R.id.tv_nums);
		// Submit checks the name first, then the phone, and shows a toast for the first empty one.
		d.findViewById(R.id.tv_submit).performClick();
		assertEquals("请填写您的姓名", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.et_name)).setText("张三");
		d.findViewById(R.id.tv_submit).performClick();
		assertEquals("请填写您的电话号码", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.et_tell)).setText("13800000000");
		String counts = "";
		// Minus and plus change a count that starts at 1 and never drops below 1: m 1, a 2, a 3, m
		// 2, m 1, m 1, a 2.
		for (int id : new int[] { R.id.iv_m, R.id.iv_a, R.id.iv_a, R.id.iv_m, R.id.iv_m, R.id.iv_m, R.id.iv_a }) {
			d.findViewById(id).performClick();
			counts += nums.getText();
		}
		assertEquals("1232112", counts);
		d.findViewById(R.id.tv_submit).performClick();
		// Idling delivers the message the submit posted. It carries the code 7 and the entered
		// fields, with the count as text.
		Host.idle();
		assertEquals(7, got[0].what);
		assertEquals(Map.of("et_name", "张三", "et_tell", "13800000000", "nums", "2"), got[0].obj);
		// Submitting also closes the dialog and finishes the activity it was shown on.
		assertTrue(!d.isShowing() && act.isFinishing());
	}

	@Test
	public void utilitiesFormatParseSaveAndCountDown() {
		// 90061000 ms is 90061 s = 86400 + 3600 + 60 + 1, so one of each unit.
		assertEquals("1天1小时1分1秒", DateUtil.calculateTimeBySec(90061000));
		assertEquals("30天0小时0分5秒", DateUtil.calculateTimeBySec(30 * 86400000L + 5000));
		// Leading zero units are dropped (61 s gives 1分1秒), but later ones stay; a negative time
		// gives null.
		assertEquals("1小时0分0秒|1分1秒|5秒|null", DateUtil.calculateTimeBySec(3600000) + "|"
				+ DateUtil.calculateTimeBySec(61000) + "|" + DateUtil.calculateTimeBySec(5000) + "|"
				+ DateUtil.calculateTimeBySec(-1));
		// 400 days after the epoch falls in 1971. A negative time and an empty pattern both give
		// "".
		assertEquals("1971||", DateUtil.format(400 * 86400000L, "yyyy") + "|" + DateUtil.format(-1, "yyyy")
				+ "|" + DateUtil.format(5, ""));
		assertEquals("03/04", DateUtil.format("2020-03-04 05:06", "yyyy-MM-dd HH:mm", "MM/dd"));
		// Input that cannot be parsed gives "" from format and 0 from getIntervalTime; a date in
		// 2999 gives a positive interval.
		assertEquals("", DateUtil.format("x", "yyyy", "MM"));
		assertEquals(0, DateUtil.getIntervalTime("x", "yyyy"));
		assertTrue(DateUtil.getIntervalTime("2999", "yyyy") > 0);
		// compareDates gives 1 when the first date is later, -1 when it is earlier and 0 when they
		// are equal or one cannot be parsed. Each date may use its own pattern.
		assertEquals("1 -1 0 0", DateUtil.compareDates("2020-01-02", "yyyy-MM-dd", "2020/01/01", "yyyy/MM/dd") + " "
				+ DateUtil.compareDates("2019", "yyyy", "2020", "yyyy") + " "
				+ DateUtil.compareDates("2020", "yyyy", "2020", "yyyy") + " " + DateUtil.compareDates("", "yyyy", "1", "yyyy"));

		// Bad or empty numbers parse to 0. parseLong takes values beyond the int range but gives 0
		// for 1.5.
		assertEquals("12 0 0 1.5 2.5 9999999999 0", StrParseUtil.parseInt("12") + " " + StrParseUtil.parseInt("x")
				+ " " + StrParseUtil.parseInt("") + " " + StrParseUtil.parseFloat("1.5") + " "
				+ StrParseUtil.parseDouble("2.5") + " " + StrParseUtil.parseLong("9999999999") + " "
				+ StrParseUtil.parseLong("1.5"));
		// parseBoolean ignores case and accepts only true; equal is false for two empty strings.
		assertEquals("true false false true false", StrParseUtil.parseBoolean("TRUE") + " "
				+ StrParseUtil.parseBoolean("yes") + " " + StrParseUtil.equal("", "") + " "
				+ StrParseUtil.equal("a", "a") + " " + StrParseUtil.equal("a", "b"));

		// Saves a 61x61 bitmap in OtherFinals.DIR_IMG, then reads it back by path and by file Uri.
		// 61x61 counts as large, while 61x60 and null do not.
		String path = PhotoUtils.savePhotoToSDCard(Bitmap.createBitmap(61, 61, Bitmap.Config.ARGB_8888));
		assertTrue(path.startsWith(OtherFinals.DIR_IMG));
		Bitmap back = PhotoUtils.getBitmapFromFile(path);
		assertEquals(61, PhotoUtils.getBitmapWidthAndHeight(back).getInt("height"));
		assertTrue(PhotoUtils.bitmapIsLarge(back));
		assertNotNull(PhotoUtils.getBitmapFromUri(RuntimeEnvironment.getApplication().getContentResolver(),
				Uri.fromFile(new File(path))));
		assertFalse(PhotoUtils.bitmapIsLarge(Bitmap.createBitmap(61, 60, Bitmap.Config.ARGB_8888)));
		assertFalse(PhotoUtils.bitmapIsLarge(null));

		Context c = RuntimeEnvironment.getApplication();
		// The phone-state permissions are granted first, so reading the device id is allowed; a
		// null context gives "".
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
				"android.permission.READ_PRIVILEGED_PHONE_STATE");
		shadowOf(c.getSystemService(TelephonyManager.class)).setDeviceId("860000");
		assertEquals("860000", DeviceUtil.getIMEI(c));
		assertEquals("", DeviceUtil.getIMEI(null));
		EditText et = new EditText(c);
		InputMethodManager imm = c.getSystemService(InputMethodManager.class);
		// The keyboard is shown first, so the check proves that hideKeyboard closed it.
		imm.showSoftInput(et, 0);
		new DeviceUtil().hideKeyboard(c, et);
		assertFalse(shadowOf(imm).isSoftInputVisible());

		TextView tv = new TextView(c);
		// A 60 s countdown with 1 s ticks. While it runs, the view shows the seconds left, is not
		// clickable and RegisterActivity.iscount is true. Advancing 61 s finishes it, which
		// restores the prompt and the click and sets iscount to false.
		MyCount count = new MyCount(60000, 1000);
		count.setTextView(tv, null, 1);
		count.start();
		Host.idle();
		assertEquals("60s后重新获取" + false + true, tv.getText() + "" + tv.isClickable() + RegisterActivity.iscount);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取验证码" + true + false, tv.getText() + "" + tv.isClickable() + RegisterActivity.iscount);
	}
}

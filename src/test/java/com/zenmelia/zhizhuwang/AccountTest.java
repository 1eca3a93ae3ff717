/*
 * Robolectric tests that drive the login, registration, password recovery and profile screens end
 * to end against a server started through Host before each test and stopped after it. Each test
 * launches a screen, types into fields, taps buttons and follows the activities it starts. It
 * checks toasts, titles, the stored member and what Host.server recorded. The helpers wrap the
 * repeated steps: typing, tapping until a toast appears, waiting for the next screen, and
 * answering picture and crop requests with a generated PNG.
 */
package com.zenmelia.zhizhuwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenmelia.zhizhuwang.finals.OtherFinals;
import com.zenmelia.zhizhuwang.obj.UserObj;
import com.zenmelia.zhizhuwang.ui.HomeActivity;
import com.zenmelia.zhizhuwang.ui.loginandregister.FindPasswordActivity;
import com.zenmelia.zhizhuwang.ui.loginandregister.LoginActivity;
import com.zenmelia.zhizhuwang.ui.loginandregister.PerfectInfoActivity;
import com.zenmelia.zhizhuwang.ui.loginandregister.RegisterActivity;
import com.zenmelia.zhizhuwang.ui.loginandregister.SelectHomeActivity;
import com.zenmelia.zhizhuwang.util.MD5;
import com.zenmelia.zhizhuwang.util.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	static final String NEW_PHONE = "13900000001";

	@Before
	public void setUp() {
		// Clears the application's static activity list so screens from one test don't remain for
		// the next test's isEmpty check.
		ZhiZhuWangApplication.acts.clear();
		// The camera and crop paths of PictureUtils are on external storage, so the shadow
		// environment must report it mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Host.startServer();
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the view and waits for the toast (a new one, even when the text repeats). */
	private static void tapForToast(Activity a, int id, String toast) {
		// Resetting first means an earlier toast with the same text can't end the wait; the tap
		// has to show a new one.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		Host.waitForToast(toast);
	}

	/** Waits for the screen started from a (the server answers first), then opens it. */
	private static <T extends Activity> T next(Activity a, Class<T> cls) {
		Host.waitUntil(() -> {
			Intent i = shadowOf(a).peekNextStartedActivity();
			return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName());
		});
		return Host.follow(a, cls);
	}

	private static void assertHomeOpens(Activity a) {
		next(a, HomeActivity.class);
	}

	private static Uri picture() throws Exception {
		// An 8x8 bitmap compressed to PNG gives a real, decodable file whose Uri the screens
		// receive as a picked or cropped result.
		File f = File.createTempFile("pick", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(f);
	}

	/** Picks the dialog's item (0 camera, 1 album): the screen asks for that result. */
	private static IntentForResult pick(Activity a, int item) {
		a.findViewById(R.id.perfectinfo_uploadpic).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** Answers the crop request with the picture: the screen keeps it. */
	private static void crop(Activity a, Uri expectedSource) throws Exception {
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		// 3 is PictureUtils.REQUEST_CROP, and the crop must be asked for exactly the Uri that was
		// picked or photographed.
		assertEquals(3, crop.requestCode);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(expectedSource, crop.intent.getData());
		// The result intent carries the generated picture's Uri as its data.
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(picture()));
	}

	private static void login(LoginActivity login, String phone, String password) {
		type(login, R.id.register_phonenumber, phone);
		type(login, R.id.register_code, password);
	}

	@Test
	public void registerThroughPerfectInfoToHome() throws Exception {
		LoginActivity login = Host.launch(LoginActivity.class, null);
		login.findViewById(R.id.register_onceregister).performClick();
		RegisterActivity reg = Host.follow(login, RegisterActivity.class);
		assertEquals("注册", text(reg, R.id.tv_title));
		type(reg, R.id.register_phonenumber, NEW_PHONE);
		reg.findViewById(R.id.register_button).performClick();
		// Waits until the button shows the seconds countdown, then checks it can't be tapped again
		// while that runs.
		Host.waitUntil(() -> text(reg, R.id.register_button).matches("\\d+s后重新获取"));
		assertFalse(reg.findViewById(R.id.register_button).isClickable());

		// The code is read back from Host.server for this phone, so the correct one is typed.
		type(reg, R.id.register_code, Host.server.codeFor(NEW_PHONE));
		reg.findViewById(R.id.tv_right).performClick();
		PerfectInfoActivity perfect = next(reg, PerfectInfoActivity.class);
		assertEquals(NEW_PHONE, perfect.getIntent().getStringExtra("phone"));

		// Item 1 is the album, which PerfectInfoActivity requests with code 2, one above its
		// camera code 1.
		IntentForResult album = pick(perfect, 1);
		assertEquals(2, album.requestCode);
		Uri chosen = picture();
		shadowOf(perfect).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(chosen));
		// Counts the files in the image directory so the crop can be shown to add exactly one.
		int before = new File(OtherFinals.DIR_IMG).list().length;
		crop(perfect, chosen);
		assertEquals(before + 1, new File(OtherFinals.DIR_IMG).list().length);
		// Polls because the image appears later; a rounded drawable in the avatar view shows the
		// cropped picture was displayed.
		Host.waitUntil(() -> ((android.widget.ImageView) perfect.findViewById(R.id.perfectinfo_uploadpic))
				.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

		perfect.findViewById(R.id.perfectinfo_selecthome).performClick();
		SelectHomeActivity select = Host.follow(perfect, SelectHomeActivity.class);
		// Taking the pending request keeps the intent needed to answer PerfectInfoActivity once
		// SelectHomeActivity finishes.
		IntentForResult ask = shadowOf(perfect).getNextStartedActivityForResult();
		ListView list = (ListView) select.findViewById(R.id.lv_home);
		// Waits for both communities to load; row 1 is the one whose name and community id 2 are
		// checked below.
		Host.waitUntil(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(select.isFinishing());
		// The finished screen's result is not passed back by itself here, so its result code and
		// intent are handed to the caller by hand.
		shadowOf(perfect).receiveResult(ask.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("翠湖花园", text(perfect, R.id.perfectinfo_selecthome_tv));

		type(perfect, R.id.perfectinfo_name, "李四");
		type(perfect, R.id.perfectinfo_password, "abcdef");
		perfect.findViewById(R.id.tv_right).performClick();
		assertHomeOpens(perfect);
		UserObj user = perfect.getUserData();
		assertEquals(NEW_PHONE, user.getPhone());
		assertEquals("李四", user.getUsername());
		assertEquals("2", user.getCommunityid());
		// The password is kept only as its MD5 hex, both in the local member data and on the
		// server.
		assertEquals(MD5.getMD5Str("abcdef"), user.getPassword());
		assertEquals(MD5.getMD5Str("abcdef"), Host.server.memberPasswordHash(NEW_PHONE));
		// The uploaded photo is recorded on the server under a files/headN.png path.
		assertTrue(Host.server.memberPhoto(NEW_PHONE).matches("files/head\\d+\\.png"));
		assertTrue(reg.isFinishing() && perfect.isFinishing());
		// After home opens, the registration screens are finishing and the application's activity
		// list is empty.
		assertTrue(ZhiZhuWangApplication.acts.isEmpty());
	}

	@Test
	public void loginStoresMemberAndLaterLogsInByItself() {
		LoginActivity login = Host.launch(LoginActivity.class, null);
		login(login, "13800000000", "123456");
		login.findViewById(R.id.register_login).performClick();
		assertHomeOpens(login);
		assertTrue(login.isFinishing());
		assertEquals("u1", login.getUserData().getId());
		assertEquals(MD5.getMD5Str("123456"), login.getUserData().getPassword()); // never the password itself
		assertEquals("13800000000", PreferencesUtil.getStringPreferences(login, "phone"));

		// A second launch of the login screen goes straight to home with no typing, using what the
		// first login stored.
		LoginActivity again = Host.launch(LoginActivity.class, null);
		assertHomeOpens(again);
	}

	@Test
	public void findPasswordThenLoginWithNewOne() {
		LoginActivity login = Host.launch(LoginActivity.class, null);
		login(login, "13800000000", "123456");
		login.findViewById(R.id.register_findpassword).performClick();
		// Going to password recovery clears the typed password.
		assertEquals("", text(login, R.id.register_code));
		RegisterActivity reg = Host.follow(login, RegisterActivity.class);
		assertEquals("找回密码", text(reg, R.id.tv_title));
		type(reg, R.id.register_phonenumber, "13800000000");
		reg.findViewById(R.id.register_button).performClick();
		Host.waitUntil(() -> Host.server.codeFor("13800000000") != null);
		type(reg, R.id.register_code, Host.server.codeFor("13800000000"));
		reg.findViewById(R.id.tv_right).performClick();
		FindPasswordActivity find = next(reg, FindPasswordActivity.class);
		assertEquals("找回密码", text(find, R.id.tv_title));
		// Despite their ids, findPasswordChecks shows these two fields take the new password and
		// its repeat.
		type(find, R.id.findpassword_phonenumber, "654321");
		type(find, R.id.findpassword_code, "654321");
		Host.signIn("u1", "1", "2"); // a member stored before: it keeps the new password
		tapForToast(find, R.id.tv_right, "密码设置成功");
		assertEquals(MD5.getMD5Str("654321"), find.getUserData().getPassword());
		assertTrue(reg.isFinishing() && find.isFinishing());

		// The old password is now refused and the new one logs in, so the server's hash really
		// changed.
		login(login, "13800000000", "123456");
		tapForToast(login, R.id.register_login, "密码错误");
		login(login, "13800000000", "654321");
		login.findViewById(R.id.register_login).performClick();
		assertHomeOpens(login);
	}

	@Test
	public void registerChecks() {
		RegisterActivity reg = Host.launch(RegisterActivity.class, null);
		tapForToast(reg, R.id.register_button, "请输入手机号码");
		tapForToast(reg, R.id.tv_right, "请输入手机号码");
		type(reg, R.id.register_phonenumber, "13800000000");
		// An already registered phone is refused before any code is issued, so the server holds no
		// code for it.
		tapForToast(reg, R.id.register_button, "该手机号已注册");
		assertNull(Host.server.codeFor("13800000000"));
		type(reg, R.id.register_phonenumber, NEW_PHONE);
		tapForToast(reg, R.id.tv_right, "请获取验证码");
		reg.findViewById(R.id.register_button).performClick();
		Host.waitUntil(() -> Host.server.codeFor(NEW_PHONE) != null);
		// Picks a code that differs from the issued one, whatever its value.
		String wrong = Host.server.codeFor(NEW_PHONE).equals("000000") ? "111111" : "000000";
		type(reg, R.id.register_code, wrong);
		tapForToast(reg, R.id.tv_right, "验证码错误");
		assertNull(shadowOf(reg).getNextStartedActivity());

		// With the Tag extra set to "1", the same screen refuses unregistered phones instead of
		// registered ones.
		RegisterActivity find = Host.launch(RegisterActivity.class, new Intent().putExtra("Tag", "1"));
		type(find, R.id.register_phonenumber, "13911111111");
		tapForToast(find, R.id.register_button, "该手机号未注册");
		assertNull(Host.server.codeFor("13911111111"));
	}

	@Test
	public void perfectInfoChecks() throws Exception {
		PerfectInfoActivity p = Host.launch(PerfectInfoActivity.class,
				new Intent().putExtra("phone", NEW_PHONE).putExtra("new", "1"));
		tapForToast(p, R.id.tv_right, "请上传图像");

		IntentForResult camera = pick(p, 0);
		assertEquals(1, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// A camera result carries no data, since the photo went to temp.jpg; the screen must then
		// ask to crop that file.
		shadowOf(p).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop(p, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));

		tapForToast(p, R.id.tv_right, "请输入姓名");
		// Eleven Chinese characters break the limit in the toast; the ten below are accepted, so
		// the limit is inclusive.
		type(p, R.id.perfectinfo_name, "一二三四五六七八九十一");
		tapForToast(p, R.id.tv_right, "注册时用户名限制不能超过10个中文字符或20个英文字符");
		type(p, R.id.perfectinfo_name, "一二三四五六七八九十");
		tapForToast(p, R.id.tv_right, "请输入密码");
		// Lengths 5 and 13 fail and 12 passes, which pins both ends of the 6 to 12 range.
		type(p, R.id.perfectinfo_password, "12345");
		tapForToast(p, R.id.tv_right, "密码长度应为6-12位字符");
		type(p, R.id.perfectinfo_password, "1234567890123");
		tapForToast(p, R.id.tv_right, "密码长度应为6-12位字符");
		type(p, R.id.perfectinfo_password, "123456789012");
		tapForToast(p, R.id.tv_right, "请选择小区");
	}

	@Test
	public void loginChecks() {
		LoginActivity login = Host.launch(LoginActivity.class, null);
		tapForToast(login, R.id.register_login, "请输入手机号码");
		login(login, "13800000000", "");
		tapForToast(login, R.id.register_login, "请输入密码");
		login(login, "13800000000", "12345");
		tapForToast(login, R.id.register_login, "密码长度应为6-12位字符");
		login(login, "13800000000", "1234567");
		// A well-formed but wrong password is refused: no screen opens and no member is stored.
		tapForToast(login, R.id.register_login, "密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(login.getUserData());
	}

	@Test
	public void findPasswordChecks() {
		FindPasswordActivity f = Host.launch(FindPasswordActivity.class, new Intent().putExtra("phone", "13800000000"));
		tapForToast(f, R.id.tv_right, "请输入新密码");
		type(f, R.id.findpassword_phonenumber, "12345");
		tapForToast(f, R.id.tv_right, "密码长度应为6-12位字符");
		type(f, R.id.findpassword_phonenumber, "123456");
		tapForToast(f, R.id.tv_right, "请再次输入新密码");
		type(f, R.id.findpassword_code, "12345");
		tapForToast(f, R.id.tv_right, "密码长度应为6-12位字符");
		type(f, R.id.findpassword_code, "1234567");
		tapForToast(f, R.id.tv_right, "两次输入密码不一致");
		// None of the refused attempts changed the server's stored password.
		assertEquals(MD5.getMD5Str("123456"), Host.server.memberPasswordHash("13800000000"));
	}
}

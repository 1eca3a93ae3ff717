/*
 * Checks, under Robolectric, how the app's list adapters turn bean data into row views. Each test
 * builds beans by reflection with bean, wraps them in an adapter and binds rows through getView.
 * It then reads texts, visibility and selection back from the row. Passing an earlier row as the
 * recycled view checks that a rebound row drops state left from its previous item. The tap helper
 * installs a custom listener and clicks one child view, recording what the listener receives in
 * the shared seen and at fields.
 */
package com.zenmelia.zhizhuwang;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.*;
import android.widget.*;

import com.zenmelia.zhizhuwang.adapter.*;
import com.zenmelia.zhizhuwang.obj.*;
import com.zenmelia.zhizhuwang.ui.topic.CreateTopicActivity;

import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

	/**
	 * Last view and position handed to the custom listener installed by tap; seen is cleared
	 * before each click, so a listener that never fires leaves it null and the assertSame in tap
	 * fails.
	 */
	private View seen;
	private int at;

	@After
	public void tearDown() {
		// Host.stop waits for queued AsyncTask work and the main looper to go idle, stops the
		// server if one was started, and destroys the image loader singleton so nothing carries
		// over to the next test.
		Host.stop();
	}

	/** A bean with its String properties set from name/value pairs. */
	static <T> T bean(Class<T> c, String... kv) {
		try {
			// The bean needs a public no-argument constructor; any reflective failure here or
			// below becomes an AssertionError, so the test fails instead of declaring checked
			// exceptions.
			T o = c.getDeclaredConstructor().newInstance();
			// kv holds name/value pairs, and each name becomes a public setter taking one String,
			// e.g. "replyNum" gives setReplyNum and "postsnum" gives setPostsnum; an odd-length kv
			// throws on kv[i + 1] and also ends as an AssertionError.
			for (int i = 0; i < kv.length; i += 2)
				c.getMethod("set" + Character.toUpperCase(kv[i].charAt(0)) + kv[i].substring(1), String.class)
						.invoke(o, kv[i + 1]);
			return o;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@SafeVarargs
	static <T> ArrayList<T> list(T... items) {
		// Copies the fixed-size Arrays.asList view into a growable ArrayList, the list type the
		// adapter constructors are given here.
		return new ArrayList<>(Arrays.asList(items));
	}

	static String text(View row, int id) {
		// The view under id must be a TextView; toString flattens any styled text to plain
		// characters.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The texts of view id in every row, each followed by '|'. */
	static String all(BaseAdapter a, int id) {
		// Each row is bound fresh with no recycled view; rows "a", "b", "c" give "a|b|c|", and an
		// empty adapter gives "".
		String s = "";
		for (int i = 0; i < a.getCount(); i++)
			s += text(a.getView(i, null, null), id) + "|";
		return s;
	}

	static int vis(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	static String fmt(String pattern, Date d) {
		// Formats with the default locale and time zone, the same ones the adapters see when they
		// format the same dates.
		return new SimpleDateFormat(pattern).format(d);
	}

	/** Binds row pos, taps its view id, and checks the listener got that view and pos. */
	private View tap(BaseListAdapter<?> a, int pos, int id) {
		View row = a.getView(pos, null, null);
		seen = null;
		// The listener is installed after the row is bound, so the assertions below pass only if
		// the click reaches the listener the adapter holds at click time.
		a.setOnCustomListener((v, p) -> {
			seen = v;
			at = p;
		});
		row.findViewById(id).performClick();
		// assertSame checks that the listener receives the exact child instance that was clicked,
		// not just a view with the same id.
		assertSame(row.findViewById(id), seen);
		assertEquals(pos, at);
		return row;
	}

	@Test
	public void rowsShowStatusSignsLabelsAndMarkers() {
		Context c = RuntimeEnvironment.getApplication();
		MyCreateTopicAdapter mc = new MyCreateTopicAdapter(c, list(bean(TopicObj.class, "status", "1"),
				bean(TopicObj.class, "status", "3"), bean(TopicObj.class, "status", "2", "postsnum", "5")));
		// Status 1 and 3 each show a fixed label; status 2 shows postsnum followed by a suffix.
		assertEquals("审核中|审核失败|5个内容|", all(mc, R.id.tv_count));

		ScoreAdapter sc = new ScoreAdapter(c, list(bean(ScoreList.class, "stype", "1", "score", "5"),
				bean(ScoreList.class, "stype", "2", "score", "-5", "createdate", "2020-01-02 03:04:05"),
				bean(ScoreList.class, "stype", "3", "score", "8")));
		// Joins the label column and the score column; a positive score gains a "+" sign, while -5
		// keeps its own minus.
		assertEquals("发帖|删帖|参加活动|+5|-5|+8|", all(sc, R.id.score_tv_name) + all(sc, R.id.tv_nums));
		// A full timestamp is shown cut to minutes: "2020-01-02 03:04:05" becomes "2020-01-02
		// 03:04".
		assertEquals("2020-01-02 03:04", text(sc.getView(1, null, null), R.id.score_tv_date));
		View r;

		// nCopies repeats one bean instance six times, so every row binds the same data and only
		// its position differs.
		TopicAdapter ta = new TopicAdapter(c, new ArrayList<>(Collections.nCopies(6,
				bean(TopicObj.class, "title", "T", "postsnum", "3"))));
		assertEquals(GONE, vis(ta.getView(0, null, null), R.id.iv_ttop));
		// With sort type "2", row 4 shows the iv_ttop marker; the expected string joins the name,
		// the count text and the visibility constant.
		ta.setSortType("2");
		r = ta.getView(4, null, null);
		assertEquals("T3个内容" + VISIBLE, text(r, R.id.tv_name) + text(r, R.id.tv_count) + vis(r, R.id.iv_ttop));
		// Rebinding row 5 into row 4's view checks that the marker is hidden again on a recycled
		// row.
		assertEquals(GONE, vis(ta.getView(5, r, null), R.id.iv_ttop));
		AttentionAdapter aa = new AttentionAdapter(c, new ArrayList<>(Collections.nCopies(6,
				bean(AttentionObj.class, "title", "A"))));
		r = aa.getView(4, null, null);
		assertEquals("A" + VISIBLE, text(r, R.id.tv_name) + vis(r, R.id.iv_ttop));
		assertEquals(GONE, vis(aa.getView(5, r, null), R.id.iv_ttop));

		// Role values 0, 1 and 2 select the role label; a replyNum of 0 shows the reply text with
		// no count, and isattention "1" selects the attention icon.
		TopicDetatilsAdapter td = new TopicDetatilsAdapter(c, list(
				bean(TopicContextObj.class, "role", "0", "replyNum", "3", "isattention", "0"),
				bean(TopicContextObj.class, "role", "1", "replyNum", "0", "isattention", "1"),
				bean(TopicContextObj.class, "role", "2")));
		r = td.getView(0, null, null);
		assertEquals("管理员回复(3)false", text(r, R.id.tv_role) + text(r, R.id.tv_reply)
				+ r.findViewById(R.id.iv_isattention).isSelected());
		r = td.getView(1, null, null);
		assertEquals("小区助理回复true", text(r, R.id.tv_role) + text(r, R.id.tv_reply)
				+ r.findViewById(R.id.iv_isattention).isSelected());
		// Role 2 hides the label even when bound into row 1's recycled view, where it was shown.
		assertEquals(GONE, vis(td.getView(2, r, null), R.id.tv_role));

		// The final argument 1 goes to the adapter; a joined item shows its title in tv_context
		// and the signup result view, while an unjoined one hides both.
		MyActAdapter ma = new MyActAdapter(c, list(bean(TopicObj.class, "isjoin", "1", "title", "跑步"),
				bean(TopicObj.class, "isjoin", "0")), 1);
		r = ma.getView(0, null, null);
		assertEquals("我发布的活动跑步" + VISIBLE, text(r, R.id.tv_name) + text(r, R.id.tv_context)
				+ vis(r, R.id.tv_singupresule));
		r = ma.getView(1, null, null);
		assertEquals("我参与的活动" + GONE + GONE, text(r, R.id.tv_name) + vis(r, R.id.tv_context)
				+ vis(r, R.id.tv_singupresule));

		r = new PariseAdapter(c, list(bean(PraiseObj.class, "username", "李四", "attention", "7"))).getView(0, null, null);
		// The reply text is fixed, and attention is shown in tv_count.
		assertEquals("李四私信7", text(r, R.id.tv_name) + text(r, R.id.tv_reply) + text(r, R.id.tv_count));
		r = new SingupResultAdapter(c, list(bean(SingupResultObj.class, "userName", "王五", "phone", "139",
				"numbers", "2", "createdate", "2001-03-21 15:21:00"))).getView(0, null, null);
		// The user name fills both tv_name and tv_name1, followed by the phone and the numbers.
		assertEquals("王五王五1392", text(r, R.id.tv_name) + text(r, R.id.tv_name1) + text(r, R.id.tv_tell)
				+ text(r, R.id.tv_nums));
	}

	@Test
	public void datesTakeTheirForms() {
		// Stores a signed-in member before the activity starts; no server is started in this test.
		Host.signIn("u1", "1", "2");
		CreateTopicActivity act = Robolectric.buildActivity(CreateTopicActivity.class).setup().get();
		Date now = new Date();
		Calendar cal = Calendar.getInstance();
		// Picks a half-hour on today's date: 00:30 unless the current hour is 0, then 23:30; at
		// 14:05 it yields "00:30".
		int h = cal.get(Calendar.HOUR_OF_DAY) == 0 ? 23 : 0;
		String today = fmt("yyyy-MM-dd", now), hm = String.format("%02d:30", h);
		// On 1 January, "-01-01" would be today, so the same-year date moves to 31 December to
		// keep it on another day of this year.
		boolean jan1 = today.endsWith("-01-01");
		cal.add(Calendar.DAY_OF_MONTH, -1);
		// In order: now, today at hm, another day this year, a date in an earlier year, and
		// yesterday at noon; the last is used only by the signup adapter.
		String[] dates = { fmt("yyyy-MM-dd HH:mm:ss", now), today + " " + hm + ":00",
				fmt("yyyy", now) + (jan1 ? "-12-31" : "-01-01") + " 10:00:00", "2001-03-21 15:21:00",
				fmt("yyyy-MM-dd", cal.getTime()) + " 12:00:00" };
		String md = (jan1 ? "12月31日" : "01月01日") + " 10:00", y = "2001年03月21日 15:21";
		String[] want = { "刚刚", hm, md, y };
		// The contact and message adapters must both render the first four forms identically.
		for (int i = 0; i < 4; i++) {
			View r = new ContactsAdapter(act, list(bean(NotificationObj.class, "createdate", dates[i])), "u1")
					.getView(0, null, null);
			assertEquals(want[i], text(r, R.id.tv_date));
			r = new MessageAdapter(act, list(bean(MsgInfoObj.class, "type", "2", "createdate", dates[i])))
					.getView(0, null, null);
			assertEquals(want[i], text(r, R.id.tv_msg_date));
		}
		// Reply and topic-detail rows are checked only for the other-day and earlier-year forms.
		for (int i = 2; i < 4; i++) {
			ReplyObj ro = bean(ReplyObj.class, "createdate", dates[i]);
			assertEquals(want[i], text(new ReplyAdapter(act, list(ro)).getView(0, null, null), R.id.tv_date));
			TopicContextObj tc = bean(TopicContextObj.class, "createdate", dates[i]);
			assertEquals(want[i], text(new TopicDetatilsAdapter(act, list(tc)).getView(0, null, null), R.id.tv_date));
		}
		SingupResultAdapter sr = new SingupResultAdapter(act, list(bean(SingupResultObj.class, "createdate", dates[1]),
				bean(SingupResultObj.class, "createdate", dates[4]), bean(SingupResultObj.class, "createdate", dates[3])));
		String t = "报名了你的活动|";
		// Rows are today, yesterday and 2001. Today shows a label, three spaces and the time;
		// yesterday shows only its label; older dates use the year form. Every row ends with the
		// same suffix.
		assertEquals("今天   " + hm + t + "昨天" + t + y + t, all(sr, R.id.tv_date));
	}

	@Test
	public void messagesPickLayoutBySenderAndType() {
		// Rows whose friendsid equals the signed-in id "u1" are expected to be right-aligned, and
		// all others left-aligned.
		Host.signIn("u1", "1", "2");
		CreateTopicActivity act = Robolectric.buildActivity(CreateTopicActivity.class).setup().get();
		MessageAdapter ad = new MessageAdapter(act, list(
				bean(MsgInfoObj.class, "friendsid", "f2", "type", "2", "content", "你好"),
				bean(MsgInfoObj.class, "friendsid", "u1", "type", "2", "content", "在"),
				bean(MsgInfoObj.class, "friendsid", "f2", "type", "3", "poststitle", "— —", "postscontent", "帖"),
				bean(MsgInfoObj.class, "friendsid", "u1", "type", "3", "poststitle", "题", "postscontent", "文",
						"postsphoto", "a.jpg;b.jpg")));
		String[] want = { "你好" + Gravity.LEFT, "在" + Gravity.RIGHT, "帖" + Gravity.LEFT, "文" + Gravity.RIGHT };
		// One view is recycled through all four rows, so binding must cope with a previous row of
		// a different sender or type.
		View r = null;
		for (int i = 0; i < 4; i++) {
			r = ad.getView(i, r, null);
			ViewGroup box = r.findViewById(R.id.ll_prient);
			// ll_prient holds exactly one child after each rebind, so old content is replaced
			// rather than appended.
			assertEquals(1, box.getChildCount());
			assertEquals(want[i], text(r, R.id.tv_msgcontent)
					+ (((LinearLayout) box.getChildAt(0)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK));
			// Type 2 rows have no iv_share view at all, while type 3 rows do.
			assertEquals(i < 2, r.findViewById(R.id.iv_share) == null);
		}
		assertEquals("题" + VISIBLE, text(r, R.id.tv_msgtitle) + vis(r, R.id.iv_share));
		r = tap(ad, 2, R.id.iv_msg_head);
		// Row 2, whose title is only dashes and which has no photos, shows neither the title nor
		// the share view.
		assertEquals("" + GONE + GONE, "" + vis(r, R.id.tv_msgtitle) + vis(r, R.id.iv_share));
		r.findViewById(R.id.tv_msgcontent).performClick();
		// A click on the content is reported with the iv_share view, not with the clicked text
		// view.
		assertSame(r.findViewById(R.id.iv_share), seen);
	}

	@Test
	public void picturesFillSlotsBadgesShowUnreadTapsReportViewAndPosition() {
		Context c = RuntimeEnvironment.getApplication();
		int[] slots = { R.id.iv_contentimg1, R.id.iv_contentimg2, R.id.iv_contentimg3, R.id.iv_contentimg4,
				R.id.iv_contentimg5 };
		// Picture strings are split on ';'. In "a;;b" the empty middle part leaves slot 2 hidden.
		// In "a;;b;c;d;e;f" the first five parts fill the slots as V-VVV, and "f" is not shown.
		View[] rows = {
				tap(new ActAdapter(c, list(bean(TopicContextObj.class, "createstaff", "赵六", "picture", "a;;b"))),
						0, R.id.tv_seedetatils),
				tap(new TopicDetatilsAdapter(c, list(bean(TopicContextObj.class, "picture", "a;;b;c;d;e;f"))), 0,
						R.id.ll_sixin),
				tap(new MyActAdapter(c, list(bean(TopicObj.class, "isjoin", "1", "picture", "a;;b;c;d;e")), 1), 0,
						R.id.tv_singupresule),
				tap(new PariseAdapter(c, list(bean(PraiseObj.class, "postsphoto", "a;;b;c;d;e;f"))), 0,
						R.id.ll_attention) };
		for (View r : rows) { // five slots at most: a sixth path is not shown
			String v = "";
			for (int id : slots)
				v += vis(r, id) == VISIBLE ? "V" : "-";
			// Only the ActAdapter row has three parts, so slots 4 and 5 stay hidden.
			assertEquals(r == rows[0] ? "V-V--" : "V-VVV", v);
		}
		assertEquals("赵六", text(rows[0], R.id.tv_name));

		NotificationAdapter na = new NotificationAdapter(c, list(bean(NotificationObj.class, "isread", "1"),
				bean(NotificationObj.class, "isread", "0", "content", "有新回复")), "u1");
		View r = tap(na, 1, R.id.ll_notice);
		// An unread notification shows iv_notice.
		assertEquals("有新回复" + VISIBLE, text(r, R.id.tv_notification) + vis(r, R.id.iv_notice));
		// Rebinding the read row into the unread row's view hides the badge again.
		assertEquals(GONE, vis(na.getView(0, r, null), R.id.iv_notice));
		ContactsAdapter ca = new ContactsAdapter(c, list(
				bean(NotificationObj.class, "isread", "0", "friendsid", "u1", "username", "我", "friendsname", "他"),
				bean(NotificationObj.class, "isread", "1", "friendsid", "f2", "username", "我", "friendsname", "他")),
				"u1");
		// The row whose friendsid is not the given id "u1" shows friendsname; the row whose
		// friendsid equals "u1" shows username.
		r = tap(ca, 1, R.id.ll_contact);
		assertEquals("他" + GONE, text(r, R.id.tv_contactsname) + vis(r, R.id.iv_notice));
		r = ca.getView(0, r, null);
		assertEquals("我" + VISIBLE, text(r, R.id.tv_contactsname) + vis(r, R.id.iv_notice));

		// A non-empty path shows the delete icon; the empty entry hides it, and its set-image view
		// is the one tapped.
		PhotoUploadAdapter pu = new PhotoUploadAdapter(c, list("x.jpg", ""));
		assertEquals(VISIBLE, vis(tap(pu, 0, R.id.iv_del_img), R.id.iv_del_img));
		assertEquals(GONE, vis(tap(pu, 1, R.id.iv_set_img), R.id.iv_del_img));
		assertEquals("张", text(tap(new MaskContactsAdapter(c, list(bean(FriendListObj.class, "friendname", "张"))),
				0, R.id.iv_cancle_mask), R.id.tv_contactsname));
		assertEquals("回", text(tap(new MyReplyAdapter(c, list(bean(MyReplyObj.class, "content", "回"))), 0,
				R.id.ll_item), R.id.tv_name));
		assertEquals("T", text(tap(new MyTopicAdapter(c, list(bean(TopicObj.class, "title", "T"))), 0, R.id.ll_item),
				R.id.tv_name));
	}
}

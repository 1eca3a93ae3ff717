/*
 * Hosts the main screen with four bottom tabs that swap fragments into fl_content,
 * double-press-to-exit back handling, and the result of picking or shooting a head picture.
 * onCreate registers the finish receiver, sets up JPush with a custom notification layout, records
 * the activity in ZhiZhuWangApplication.actout and selects the topic tab. Tab clicks go through
 * initNav to goFragment, which returns to a fragment the manager already holds by tag or adds a
 * new one. Code that starts a picture flow must call setIv_Head and setHandler first, because the
 * crop result writes to that view and posts to that handler.
 */
package com.zenmelia.zhizhuwang.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.ZhiZhuWangApplication;
import com.zenmelia.zhizhuwang.filter.FinishBroadcast;
import com.zenmelia.zhizhuwang.finals.OtherFinals;
import com.zenmelia.zhizhuwang.obj.UserObj;
import com.zenmelia.zhizhuwang.ui.fragment.AttentionFragment;
import com.zenmelia.zhizhuwang.ui.fragment.HomeFragment;
import com.zenmelia.zhizhuwang.ui.fragment.IFragment;
import com.zenmelia.zhizhuwang.ui.fragment.NewsFragment;
import com.zenmelia.zhizhuwang.util.FragmentOperateUtil;
import com.zenmelia.zhizhuwang.util.PictureUtils;
import com.zenmelia.zhizhuwang.util.PreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class HomeActivity extends FragmentActivity implements
		View.OnClickListener {

	private Handler mHander;
	protected FinishBroadcast broadcast;
	protected Toast mToast;
	/**
	 * Time of the last back press that showed the exit hint; because it starts at 0, the first
	 * press always shows the hint.
	 */
	private long exitTime = 0;
	private LinearLayout ll_topic, ll_attention, ll_message, ll_me;
	private ImageView iv_notice;
	public Bitmap bitmap;
	public File tempFile = null;
	private ImageView iv_head;
	private String pictureName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		// The receiver listens for the same action that a quick second back press sends, so this
		// activity also finishes on exit. Priority only affects ordered broadcasts, and onKeyDown
		// sends an unordered one.
		registerBoradcastReceiver(100);

		// 极光推送
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		setStyleCustom();

		getData();
		findView();
		refreshView();
	}

	private void getData() {
		ZhiZhuWangApplication.actout.add(this);
	}

	private void findView() {
		ll_topic = (LinearLayout) findViewById(R.id.ll_topic);
		ll_topic.setOnClickListener(this);
		ll_attention = (LinearLayout) findViewById(R.id.ll_attention);
		ll_attention.setOnClickListener(this);
		ll_message = (LinearLayout) findViewById(R.id.ll_message);
		ll_message.setOnClickListener(this);
		ll_me = (LinearLayout) findViewById(R.id.ll_me);
		ll_me.setOnClickListener(this);
		iv_notice = (ImageView) findViewById(R.id.iv_notice);
		// Starting on the topic tab through the same path as a click keeps the selection state and
		// the shown fragment in step.
		initNav(ll_topic);
	}

	private void refreshView() {

	}

	public ImageView getImgDot() {
		return iv_notice;
	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		// Pairs with the registration in onCreate; the receiver must be unregistered before the
		// activity is destroyed.
		unregisterReceiver(broadcast);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Example: a press at 10000 ms sets exitTime to 10000, and a second press at 11500 ms
			// comes 1500 ms later, not over 2000, so the finish broadcast goes out instead of the
			// hint.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showToast(getResources().getString(R.string.pressAgain));
				exitTime = System.currentTimeMillis();
			} else {
				Intent intent = new Intent();
				intent.setAction("com.zenmelia.Empty.finshAllActivity");
				// 发送一条无序广播
				sendBroadcast(intent);
			}

			// Returning true in both branches consumes the back key, so a single press never
			// closes the activity by the default route.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void registerBoradcastReceiver(int prior) {
		broadcast = new FinishBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.setPriority(prior);
		intentFilter.addAction("com.zenmelia.Empty.finshAllActivity");
		registerReceiver(broadcast, intentFilter);
	}

	public void showToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			// One Toast is created lazily and reused, so repeated messages replace the shown text
			// instead of queueing; null or empty messages are dropped.
			if (mToast == null)
				mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
			mToast.setText(msg);
			mToast.show();
		}
	}

	/**
	 * Stores the image view that request code 3 updates.
	 */
	public void setIv_Head(ImageView iv_head) {
		this.iv_head = iv_head;

	}

	/**
	 * Stores the handler that receives the saved-picture message from request code 3.
	 */
	public void setHandler(Handler mHander) {
		this.mHander = mHander;
	}

	@Override
	public void onClick(View v) {
		initNav(v);
	}

	/**
	 * Marks exactly one of the four tab layouts as selected and shows its fragment; any other view
	 * id does nothing.
	 */
	private void initNav(View v) {
		switch (v.getId()) {
		case R.id.ll_attention:
			ll_topic.setSelected(false);
			ll_attention.setSelected(true);
			ll_message.setSelected(false);
			ll_me.setSelected(false);
			goFragment(AttentionFragment.class, "AttentionFragment");
			break;
		case R.id.ll_topic:
			ll_topic.setSelected(true);
			ll_attention.setSelected(false);
			ll_message.setSelected(false);
			ll_me.setSelected(false);
			goFragment(HomeFragment.class, "HomeFragment");
			break;
		case R.id.ll_message:
			ll_topic.setSelected(false);
			ll_attention.setSelected(false);
			ll_message.setSelected(true);
			ll_me.setSelected(false);
			goFragment(NewsFragment.class, "NewsFragment");
			break;
		case R.id.ll_me:
			ll_topic.setSelected(false);
			ll_attention.setSelected(false);
			ll_message.setSelected(false);
			ll_me.setSelected(true);
			goFragment(IFragment.class, "IFragment");
			break;

		default:
			break;
		}
	}
	
	public void goHome() {
		ll_topic.setSelected(true);
		ll_attention.setSelected(false);
		ll_message.setSelected(false);
		ll_me.setSelected(false);
		goFragment(HomeFragment.class, "HomeFragment");
	}

	/**
	 * If the manager already holds a fragment with this tag, the back stack is popped to it and
	 * null is returned; otherwise a new instance of clazz replaces the content of fl_content under
	 * that tag and is returned. Callers must not assume a non-null result.
	 */
	public Fragment goFragment(Class<? extends Fragment> clazz, String tag) {
		Fragment fragment = null;
		if (FragmentOperateUtil.isExistFragment(getSupportFragmentManager(), tag))
			FragmentOperateUtil.popFragmentBackStack(getSupportFragmentManager(),
					tag, 0);
		else
			fragment = FragmentOperateUtil.replaceFragment(getSupportFragmentManager(), clazz,
					R.id.fl_content, tag, null, true);
		return fragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing runs for cancelled or failed results, and such results are not forwarded to
		// NewsFragment either.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:// 相机操作成功
				// Crops temp.jpg from the root of external storage, which can only be reached when
				// PictureUtils reports a card.
				if (PictureUtils.hasSdcard()) {
					PictureUtils.crop(this, Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "temp" + ".jpg")));
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
							.show();
				}
				break;
			case 2:
				if (data != null) {
					// 直接调用裁剪
					Uri uri = data.getData();
					PictureUtils.crop(this, uri);
				}
				break;
			// The cropped image's Uri comes back in data; if data is null, the exception is only
			// printed and the head view is left unchanged.
			case PictureUtils.REQUEST_CROP:
				try {
					Uri uri = data.getData();
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), uri);
					String status = Environment.getExternalStorageState();
					// 判断是否有SD卡
					if (Environment.MEDIA_MOUNTED.equals(status)) {
						// The millisecond timestamp prefix gives each save its own name, for
						// example 1400000000000temp_pic.png, so the exists check matters only on a
						// clash.
						pictureName = String.valueOf(System
								.currentTimeMillis())
								+ "temp_pic"
								+ ".png";
						tempFile = new File(OtherFinals.DIR_IMG, pictureName);
						if (tempFile.exists()) {
							tempFile.delete();
						}
						try {
							FileOutputStream out = new FileOutputStream(tempFile);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
							out.flush();
							out.close();
							// The file is already written before iv_head and mHander are used; if
							// either was never set, the exception is caught below and no message
							// is posted.
							iv_head.setImageBitmap(bitmap);
							Message msg = new Message();
							// The receiving handler gets arg1 set to 1 and a map holding the file
							// name under pictureName and its absolute path under path.
							msg.arg1 = 1;
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("pictureName", pictureName);
							map.put("path", tempFile.getAbsolutePath());
							msg.obj = map;
							mHander.sendMessage(msg);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			
			// Every successful result, whatever its request code, is also passed to a live
			// NewsFragment so that it can handle its own requests.
			if (FragmentOperateUtil.isExistFragment(getSupportFragmentManager(),
					"NewsFragment")) {
				Fragment f = getSupportFragmentManager().findFragmentByTag(
						"NewsFragment");
				f.onActivityResult(requestCode, resultCode, data);
			}
			
		}
	}

	protected UserObj getUserData() {
		return (UserObj) PreferencesUtil.getPreferences(this,
				"user");
	}

	private void setStyleCustom() {
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
				this, R.layout.customer_notitfication_layout, R.id.icon,
				R.id.title, R.id.text);
		builder.statusBarDrawable = R.drawable.push_icon;
		builder.layoutIconDrawable = R.drawable.push_icon;
		// Registers this layout with JPush as notification builder 2, using push_icon for both the
		// status bar and the layout icon.
		JPushInterface.setPushNotificationBuilder(2, builder);
	}

	@Override
	protected void onResume() {
		super.onResume();
	  	MobclickAgent.onResume(this);
	  	JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this);
	    JPushInterface.onPause(this);  
	}

}

/*
 * Base for screens that fix their layout in the constructor; onCreate sets it, wires the title bar
 * when asked, then hands control to the subclass hooks, so findView can use what getData loaded
 * and refreshView can use the views. The helpers share one Toast, build Intents whose extras are
 * all strings, and read or write the stored member under the preference key "user".
 */
package com.zenmelia.zhizhuwang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmelia.zhizhuwang.obj.UserObj;
import com.zenmelia.zhizhuwang.util.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面父类<br/>
 * onCreate sets the layout, then runs getData, findView and refreshView in that order. A titled
 * layout includes layout_title, whose iv_left closes the screen.
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Set only when hasTitle is true; on untitled screens they stay null, so subclasses of those
	 * must not touch them.
	 */
	protected ImageView iv_left;
	protected TextView tv_title;
	protected TextView tv_right;
	/**
	 * Created by the first showToast and reused, so a new message replaces the one on screen
	 * instead of queuing behind it.
	 */
	protected Toast mToast;
	private final int layoutResID;
	private final boolean hasTitle;

	/**
	 * Screens built this way need iv_left, tv_title and tv_right in their layout, or onCreate
	 * meets a null view when it sets the click listener.
	 */
	public BaseActivity(int layoutResID) {
		this(layoutResID, true);
	}

	public BaseActivity(int layoutResID, boolean hasTitle) {
		this.layoutResID = layoutResID;
		this.hasTitle = hasTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutResID);
		if (hasTitle) {
			iv_left = (ImageView) findViewById(R.id.iv_left);
			tv_title = (TextView) findViewById(R.id.tv_title);
			tv_right = (TextView) findViewById(R.id.tv_right);
			// The left icon only finishes the screen; no result is set for a caller.
			iv_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		getData();
		findView();
		refreshView();
	}

	protected abstract void getData();

	protected abstract void findView();

	protected abstract void refreshView();

	public void showToast(String msg) {
		// Null or empty messages are dropped, so a failure model without a message shows nothing.
		if (!TextUtils.isEmpty(msg)) {
			if (mToast == null)
				mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
			mToast.setText(msg);
			mToast.show();
		}
	}

	public void startActivity(Class<?> cls) {
		// null extras, so the Intent carries only the target class.
		startActivity(cls, null);
	}

	public void startActivity(Class<?> cls, HashMap<String, String> extras) {
		startActivity(intentOf(cls, extras));
	}

	public void startActivityForResult(Class<?> cls, HashMap<String, String> extras, int requestCode) {
		// The answer comes back to this screen's onActivityResult with the same requestCode.
		startActivityForResult(intentOf(cls, extras), requestCode);
	}

	/**
	 * Each extra is put as a String, so the target reads it with getStringExtra; a null map gives
	 * an Intent with no extras.
	 */
	private Intent intentOf(Class<?> cls, HashMap<String, String> extras) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			for (Map.Entry<String, String> e : extras.entrySet()) {
				intent.putExtra(e.getKey(), e.getValue());
			}
		}
		return intent;
	}

	/**
	 * The signed-in member, or null when none is stored.
	 */
	public UserObj getUserData() {
		return (UserObj) PreferencesUtil.getPreferences(this, "user");
	}

	/**
	 * Overwrites whatever member was stored under "user"; later getUserData calls in any screen or
	 * fragment see this object.
	 */
	public void setUserData(UserObj user) {
		PreferencesUtil.setPreferences(this, "user", user);
	}
}

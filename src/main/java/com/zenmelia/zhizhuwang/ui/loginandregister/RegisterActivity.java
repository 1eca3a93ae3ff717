/*
 * Verifies a phone number by SMS code, either for a new registration or for password recovery.
 * When the Tag extra is "1", the screen runs the recovery flow, which changes the title, the type
 * sent with the code request and the next screen. The send-code button checks the phone, sets up a
 * 60 second MyCount on the button and requests a code with info code 1; the countdown starts only
 * after that request succeeds. The next button sends the phone and code with info code 2, and
 * success opens FindPasswordActivity or PerfectInfoActivity, passing the phone along.
 */
package com.zenmelia.zhizhuwang.ui.loginandregister;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.zhizhuwang.BaseInteractActivity;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.ZhiZhuWangApplication;
import com.zenmelia.zhizhuwang.net.BaseAsyncTask;
import com.zenmelia.zhizhuwang.obj.BaseModel;
import com.zenmelia.zhizhuwang.obj.UserObj;
import com.zenmelia.zhizhuwang.util.MD5;
import com.zenmelia.zhizhuwang.util.MyCount;

import java.lang.reflect.Type;
import java.util.HashMap;

@SuppressLint("ResourceAsColor")
public class RegisterActivity extends BaseInteractActivity implements View.OnClickListener {

	private EditText et_phone;
	private EditText et_code;
	private TextView tv_button;
	private MyCount myCount;
	/**
	 * Public static flag; within this class it is only ever reset to false, in onDestroy.
	 */
	public static boolean iscount = false;

	public RegisterActivity() {
		super(R.layout.user_register);

	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case 1:
			// This starts the countdown built in onClick only after the server accepted the
			// request, so a failed request starts no countdown.
			myCount.start();
			break;
		case 2:// 验证码验证成功，跳到下一步
			// This screen stays open and stays in ZhiZhuWangApplication.acts; the next screen's
			// success handler finishes it.
			if ("1".equals(getIntent().getStringExtra("Tag"))) {
				Intent FindpasswordIntent = new Intent(this, FindPasswordActivity.class);
				FindpasswordIntent.putExtra("phone", et_phone.getText().toString());
				startActivity(FindpasswordIntent);
			} else {
				Intent perfectIntent = new Intent(this, PerfectInfoActivity.class);
				perfectIntent.putExtra("phone", et_phone.getText().toString());
				perfectIntent.putExtra("new", "1");
				startActivity(perfectIntent);
			}
			break;
		}
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param v
	 */
	private void hideWindow(View v) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	@Override
	protected void getData() {
		// Registering here lets the later success handler close this screen together with the rest
		// of the flow.
		ZhiZhuWangApplication.acts.add(this);
	}

	@Override
	protected void findView() {
		iv_left.setBackgroundResource(R.drawable.arrow_left);
		if ("1".equals(getIntent().getStringExtra("Tag"))) {
			tv_title.setText("找回密码");
		} else {
			tv_title.setText("注册");
		}
		tv_right.setText("下一步");
		tv_right.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.register_phonenumber);
		et_code = (EditText) findViewById(R.id.register_code);
		tv_button = (TextView) findViewById(R.id.register_button);
		tv_button.setOnClickListener(this);
	}

	/**
	 * 检查手机号码和验证码输入
	 * 
	 * @param flag
	 * @return
	 */
	private boolean checkAll(boolean flag) {
		// With flag false only the phone is required, for requesting a code; with flag true the
		// code must also be filled in, for verification. A toast names the first missing field.
		boolean valid = false;
		if (TextUtils.isEmpty(et_phone.getText().toString())) {
			showToast("请输入手机号码");
		} else if (flag && TextUtils.isEmpty(et_code.getText().toString())) {
			showToast("请获取验证码");
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		hideWindow(v);
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			if (checkAll(true)) {// 去验证码验证
				checkCodeFromServer();
			}
			break;
		case R.id.register_button:
			if (checkAll(false)) {// 去获取验证码
				// A fresh MyCount of 60000 ms, ticking every 1000 ms, replaces any earlier one
				// each time a code is requested.
				myCount = new MyCount(60000L, 1000L);
				myCount.setTextView(tv_button, RegisterActivity.this, 1);
					checkMobileNumberFromServer();
			}
			break;
		}
	}

	/**
	 * 请求发送验证码
	 */
	private void checkMobileNumberFromServer() {
		Type type = new TypeToken<BaseModel<UserObj>>() {
		}.getType();
		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, type, 1, true);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("fileType", "json");
		datas.put("key", "YOUR_APP_KEY");
		datas.put("sign", MD5.getMD5Str(et_phone.getText().toString() + "YOUR_APP_KEY" + "YOUR_SIGN_SECRET"));
		datas.put("phone", et_phone.getText().toString());
		// Recovery (Tag "1") sends type 2, and registration sends type 1.
		if ("1".equals(getIntent().getStringExtra("Tag"))) {
			datas.put("type", "2");
		} else {
			datas.put("type", "1");
		}
		task.execute(datas);

	}

	/**
	 * 验证验证码是否正确
	 */
	private void checkCodeFromServer() {
		Type type = new TypeToken<BaseModel<UserObj>>() {
		}.getType();
		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, type, 2, true);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("fileType", "json");
		datas.put("key", "YOUR_APP_KEY");
		// This sign also includes the code, placed between the phone and the key.
		datas.put("sign", MD5.getMD5Str(et_phone.getText().toString() + et_code.getText().toString() + "YOUR_APP_KEY" + "YOUR_SIGN_SECRET"));
		datas.put("phone", et_phone.getText().toString());
		datas.put("code", et_code.getText().toString());
		task.execute(datas);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the countdown from ticking once the activity is gone; iscount is reset
		// only if a countdown was ever created.
		if (myCount != null) {
			myCount.cancel();
			iscount = false;
		}
		super.onDestroy();
	}
}

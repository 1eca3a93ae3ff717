/*
 * Signs a user in by phone and password, and is also the entry point to registration and password
 * recovery. When a user is already stored, findView fills both fields from it and logs in at once;
 * otherwise only the last phone saved in preferences is filled in. A response with code 5 stores
 * the user with the password hash that was sent, remembers the phone, sets the push alias and
 * opens HomeActivity. The recovery link opens RegisterActivity with the Tag extra "1", which that
 * screen treats as recovery.
 */
package com.zenmelia.zhizhuwang.ui.loginandregister;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.zhizhuwang.BaseInteractActivity;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.net.BaseAsyncTask;
import com.zenmelia.zhizhuwang.obj.BaseModel;
import com.zenmelia.zhizhuwang.obj.UserObj;
import com.zenmelia.zhizhuwang.ui.HomeActivity;
import com.zenmelia.zhizhuwang.util.MD5;
import com.zenmelia.zhizhuwang.util.PreferencesUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LoginActivity extends BaseInteractActivity implements View.OnClickListener {


	private TextView login;
	private TextView findpassword;
	private TextView register;
	private EditText user_name;
	private EditText user_password;
	/** 发给服务器、登录成功后保存的密码 MD5；不保存密码本身 */
	private String passwordMD5;
	public LoginActivity() {
		super(R.layout.user_login, false);
		
	}

	@Override
	protected void getData() {
		
	}

	@Override
	protected void findView() {
		user_name=(EditText)findViewById(R.id.register_phonenumber);
		user_password=(EditText)findViewById(R.id.register_code);
		login=(TextView)findViewById(R.id.register_login);
		findpassword=(TextView)findViewById(R.id.register_findpassword);
		register=(TextView)findViewById(R.id.register_onceregister);
		login.setOnClickListener(this);
		findpassword.setOnClickListener(this);
		register.setOnClickListener(this);
		
		if(getUserData()!=null){
			user_name.setText(getUserData().getPhone());
			// The stored password is already an MD5 hash, which LoginToServer recognises and sends
			// without hashing it again.
			user_password.setText(getUserData().getPassword());
			LoginToServer();
		}else{
			user_name.setText(PreferencesUtil.getStringPreferences(this, "phone"));
		}
	}

	@Override
	protected void refreshView() {
		
	}
	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case 5:
			UserObj obj = (UserObj) res.getResultObject();
			// Saves the hash computed in LoginToServer rather than the typed text, so the next
			// automatic login can resend it unchanged.
			obj.setPassword(passwordMD5);
			setUserData(obj);
			PreferencesUtil.setPreferences(LoginActivity.this, "phone", getUserData().getPhone());
			// The push alias is the user id with every hyphen removed, e.g. "a1-b2" becomes
			// "a1b2".
			JPushInterface.setAlias(this, getUserData().getId().replaceAll("-", ""), null);
			startActivity(HomeActivity.class);
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.register_login:
			LoginToServer();
			break;
		case R.id.register_findpassword:
			user_password.setText("");
			Intent FindPasswordIntent=new Intent(this, RegisterActivity.class);
			FindPasswordIntent.putExtra("Tag", "1");
			startActivity(FindPasswordIntent);
			break;
		case R.id.register_onceregister:
			startActivity(RegisterActivity.class);
			break;
		}
	}
	/**
	 * 登录到服务器
	 */
	private void LoginToServer() {
		if (TextUtils.isEmpty(user_name.getText().toString())) {
			showToast("请输入手机号码");
		} else if (TextUtils.isEmpty(user_password.getText().toString())) {
			showToast("请输入密码");
		} else if (user_password.getText().toString().length() <6) {
			showToast("密码长度应为6-12位字符");
		} else {
				Type type = new TypeToken<BaseModel<UserObj>>() {
				}.getType();
				// Info code 5 given here is the code that onSuccess matches.
				BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, type, 5, true);
				HashMap<String, String> datas = new HashMap<String, String>();
				datas.put("fileType","json");
				datas.put("key","YOUR_APP_KEY");
				datas.put("phone",user_name.getText().toString());
				// Example: a field holding the stored hash H is sent as H, while a typed "abc123"
				// is sent as the MD5 of "abc123", and that hash is what gets stored on success.
				String password = user_password.getText().toString();
				// 自动登录时输入框里已是保存的 MD5，原样发送
				passwordMD5 = getUserData() != null && password.equals(getUserData().getPassword()) ? password
						: MD5.getMD5Str(password);
				datas.put("password", passwordMD5);
				// The sign hashes the phone, key and secret concatenated in that order.
				datas.put("sign", MD5.getMD5Str(user_name.getText().toString() + "YOUR_APP_KEY" + "YOUR_SIGN_SECRET"));
				task.execute(datas);
		}
	}
}

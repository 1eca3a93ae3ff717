/*
 * Sets a new password for the phone number passed in the "phone" extra, as the last step of the
 * recovery path that RegisterActivity opens after the code is verified. Both fields must be
 * non-empty, at least 6 characters long and equal. The MD5 of the password is then sent with info
 * code 9. On success the stored user gets the new hash, and every activity registered in
 * ZhiZhuWangApplication.acts is finished, this one included.
 */
package com.zenmelia.zhizhuwang.ui.loginandregister;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.zhizhuwang.BaseInteractActivity;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.ZhiZhuWangApplication;
import com.zenmelia.zhizhuwang.net.BaseAsyncTask;
import com.zenmelia.zhizhuwang.obj.BaseModel;
import com.zenmelia.zhizhuwang.obj.UserObj;
import com.zenmelia.zhizhuwang.util.MD5;

import java.lang.reflect.Type;
import java.util.HashMap;

public class FindPasswordActivity extends BaseInteractActivity implements View.OnClickListener {

	private EditText et_password;
	private EditText et_newPassword;
	private String phone;

	public FindPasswordActivity() {
		super(R.layout.findpassword);

	}

	@Override
	protected void getData() {
		phone = getIntent().getStringExtra("phone");
		// Registering here lets the success handler close this screen together with the earlier
		// recovery screens.
		ZhiZhuWangApplication.acts.add(this);
	}

	@Override
	protected void findView() {
		iv_left.setBackgroundResource(R.drawable.arrow_left);
		tv_title.setText("找回密码");
		tv_right.setText("完成");
		et_password = (EditText) findViewById(R.id.findpassword_phonenumber);
		et_newPassword = (EditText) findViewById(R.id.findpassword_code);

		tv_right.setOnClickListener(this);

	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			submitUserDataToServer();
			break;

		}
	}

	private void submitUserDataToServer() {
		if (TextUtils.isEmpty(et_password.getText().toString())) {
			showToast("请输入新密码");
		} else if (et_password.getText().toString().length() < 6) {
			showToast("密码长度应为6-12位字符");
		} else if (TextUtils.isEmpty(et_newPassword.getText().toString())) {
			showToast("请再次输入新密码");
		} else if (et_newPassword.getText().toString().length() < 6) {
			showToast("密码长度应为6-12位字符");
		} else if (!(et_password.getText().toString()).equals(et_newPassword.getText().toString())) {
			showToast("两次输入密码不一致");
		} else {
			Type type = new TypeToken<BaseModel<UserObj>>() {
			}.getType();
			// Info code 9 given here is the code that onSuccess matches to recognise this
			// response.
			BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, type, 9, true);
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("fileType", "json");
			datas.put("key", "YOUR_APP_KEY");
			datas.put("type", "3");
			datas.put("phone", phone);
			datas.put("password", MD5.getMD5Str(et_newPassword.getText().toString()));
			// The sign hashes the same phone string sent above, followed by key and secret,
			// concatenated in that order.
			datas.put("sign", MD5.getMD5Str(phone + 
					"YOUR_APP_KEY" + "YOUR_SIGN_SECRET"));
			task.execute(datas);
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case 9:
			showToast("密码设置成功");
			UserObj obj = (UserObj) res.getResultObject();
			// The new hash is put on the returned user only when a user is already stored locally;
			// otherwise the object is saved exactly as the server returned it.
			if (getUserData() != null) {
				obj.setPassword(MD5.getMD5Str(et_newPassword.getText().toString()));
			}
			setUserData(obj);
			// Every registered screen is finished before the list is cleared, so no finished
			// activity stays referenced from the shared list.
			for (int i = 0; i < ZhiZhuWangApplication.acts.size(); i++) {
				ZhiZhuWangApplication.acts.get(i).finish();
			}
			ZhiZhuWangApplication.acts.clear();
			break;
		}
	}

}

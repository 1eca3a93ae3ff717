/*
 * Lets a signed-in member post a topic with a title and content to their community. The header's
 * right-hand button runs onClick, which checks that both fields are non-empty, title first. Only
 * then does it send a request built with code 23, carrying the member's id and community id from
 * getUserData. When an answer with that code arrives, onSuccess shows a toast and closes the
 * screen; nothing is fetched when the screen opens.
 */
package com.zenmelia.zhizhuwang.ui.topic;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.zhizhuwang.BaseInteractActivity;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.net.BaseAsyncTask;
import com.zenmelia.zhizhuwang.obj.BaseModel;
import com.zenmelia.zhizhuwang.obj.TopicObj;
import com.zenmelia.zhizhuwang.util.MD5;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 发起话题: sends a title and content to the member's community, then closes.
 */
public class CreateTopicActivity extends BaseInteractActivity implements View.OnClickListener {

	private EditText et_title;
	private EditText et_content;

	public CreateTopicActivity() {
		super(R.layout.act_createtopic);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void findView() {
		tv_title.setText("发起话题");
		tv_right.setText("发布");
		tv_right.setOnClickListener(this);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
	}

	@Override
	protected void refreshView() {
	}

	@Override
	public void onClick(View v) {
		// Only the first missing field is reported; text made only of spaces counts as filled,
		// because TextUtils.isEmpty checks only for null or zero length.
		if (TextUtils.isEmpty(et_title.getText().toString())) {
			showToast("请输入标题");
		} else if (TextUtils.isEmpty(et_content.getText().toString())) {
			showToast("请输入内容");
		} else {
			Type t = new TypeToken<BaseModel<TopicObj>>() {
			}.getType();
			BaseAsyncTask<TopicObj> task = new BaseAsyncTask<TopicObj>(this, t, 23, true);
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("fileType", "json");
			datas.put("key", "YOUR_APP_KEY");
			// Unlike the list requests, this sign starts with the member's id, so it differs per
			// member; getUserData must return a member here or getId throws.
			datas.put("sign", MD5.getMD5Str(getUserData().getId() + "YOUR_APP_KEY" + "YOUR_SIGN_SECRET"));
			datas.put("userid", getUserData().getId());
			datas.put("communityid", getUserData().getCommunityid());
			datas.put("title", et_title.getText().toString());
			datas.put("content", et_content.getText().toString());
			task.execute(datas);
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		if (res.getInfCode() == 23) {
			showToast("发布成功");
			finish();
		}
	}
}

/*
 * The "me" tab shows the stored member's name and head and lets the member replace the head. A tap
 * opens the picker; the picture's name and path come back through mHandler, uploadHead posts them
 * as multipart with request code 6, and on success the returned member, with the old password
 * kept, replaces the stored one. findView hands iv_head and mHandler to HomeActivity, which is
 * what lets the host reach this tab.
 */
package com.zenmelia.zhizhuwang.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.zhizhuwang.BaseFragment;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.net.BaseAsyncTask;
import com.zenmelia.zhizhuwang.obj.BaseModel;
import com.zenmelia.zhizhuwang.obj.UserObj;
import com.zenmelia.zhizhuwang.util.MD5;
import com.zenmelia.zhizhuwang.util.PictureUtils;
import com.zenmelia.zhizhuwang.util.PreferencesUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 我: the member's head and name. A tap on the head picks a picture; HomeActivity crops and saves
 * it, shows it in iv_head and sends mHandler the map pictureName/path, which is uploaded here.
 */
public class IFragment extends BaseFragment implements View.OnClickListener {

	private ImageView iv_head;
	private TextView tv_name;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only arg1 1 starts an upload; obj must then be a map with the keys pictureName and
			// path.
			if (msg.arg1 == 1) {
				uploadHead((HashMap<String, String>) msg.obj);
			}
		}
	};

	public IFragment() {
		super(R.layout.fag_me);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void findView() {
		tv_title.setText("我");
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_head.setOnClickListener(this);
		// Handed over in findView, the same method that sets the click listener, so the host has
		// both before any tap can happen.
		homeActivity.setIv_Head(iv_head);
		homeActivity.setHandler(mHandler);
	}

	@Override
	protected void refreshView() {
		UserObj user = getUserData();
		tv_name.setText(user.getUsername());
		if (!TextUtils.isEmpty(user.getPhoto())) {
			// photo holds a path relative to server_url; an empty one leaves the layout's own
			// picture in place.
			ImageLoader.getInstance().displayImage(getString(R.string.server_url) + user.getPhoto(), iv_head);
		}
	}

	@Override
	public void onClick(View v) {
		PictureUtils.doPickPhotoAction(getActivity(), 1, null);
	}

	private void uploadHead(HashMap<String, String> picture) {
		Type t = new TypeToken<BaseModel<UserObj>>() {
		}.getType();
		// true shows the blocking dialog for the length of the upload.
		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, t, 6, true);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("fileType", "json");
		datas.put("key", "firstcommunity");
		datas.put("sign", MD5.getMD5Str(getUserData().getId() + "firstcommunity" + "SIGN_SALT_PLACEHOLDER"));
		datas.put("userid", getUserData().getId());
		datas.put("pictureName", picture.get("pictureName"));
		HashMap<String, String> file = new HashMap<String, String>();
		// The file goes in the part named photo, and a non-empty file map makes BaseAsyncTask send
		// multipart.
		file.put("photo", picture.get("path"));
		task.execute(datas, file);
	}

	@Override
	public void onSuccess(BaseModel res) {
		if (res.getInfCode() == 6) {
			UserObj obj = (UserObj) res.getResultObject();
			// The answer's password is replaced by the stored one before saving, so the saved
			// member keeps the password it had.
			obj.setPassword(getUserData().getPassword());
			PreferencesUtil.setPreferences(getActivity(), "user", obj);
			// Only the name is refreshed here; iv_head already shows the new picture.
			tv_name.setText(obj.getUsername());
			showToast("头像上传成功");
		}
	}
}

/*
 * Collects a profile for a verified phone number: a cropped photo, a user name, a password and a
 * community. It uploads them in one request together with the photo file. Photo selection goes
 * through PictureUtils and returns to onActivityResult, first from the camera or gallery and then
 * from the crop step. The crop result is written as a PNG into OtherFinals.DIR_IMG and kept in
 * tempFile, while the community comes back from SelectHomeActivity. Submission is refused while
 * tempFile is null. On success the user is stored with the password hash, HomeActivity starts, and
 * every activity in ZhiZhuWangApplication.acts is finished.
 */
package com.zenmelia.zhizhuwang.ui.loginandregister;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenmelia.zhizhuwang.BaseInteractActivity;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.ZhiZhuWangApplication;
import com.zenmelia.zhizhuwang.finals.OtherFinals;
import com.zenmelia.zhizhuwang.net.BaseAsyncTask;
import com.zenmelia.zhizhuwang.obj.BaseModel;
import com.zenmelia.zhizhuwang.obj.UserObj;
import com.zenmelia.zhizhuwang.ui.HomeActivity;
import com.zenmelia.zhizhuwang.util.AddLengthFilter;
import com.zenmelia.zhizhuwang.util.MD5;
import com.zenmelia.zhizhuwang.util.PictureUtils;
import com.zenmelia.zhizhuwang.util.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;

public class PerfectInfoActivity extends BaseInteractActivity implements View.OnClickListener {
	private ImageView userPic;
	private EditText et_name;
	private EditText et_password;
	private RelativeLayout selectHome;
	private TextView selectHomeTv;
	/**
	 * File name of the cropped photo, sent as the pictureName field and used to build the preview
	 * URI.
	 */
	private String pictureName;
	/**
	 * Request code for SelectHomeActivity; the switch in onActivityResult needs it to be distinct
	 * from 1, 2 and PictureUtils.REQUEST_CROP.
	 */
	private final static int community = 10;
	private String homeName;
	private String homeId;
	private String phone;
	/**
	 * Cropped photo on disk; it stays null until a crop has been saved and is reset to null when
	 * writing fails.
	 */
	private File tempFile;

	public PerfectInfoActivity() {
		super(R.layout.user_perfectinfo);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		// Code 4 has no body and falls through, so responses with code 4 and code 9 both store the
		// user and close the flow in the same way.
		case 4:
			
			
		case 9:
			UserObj obj = (UserObj) res.getResultObject();
			// Stores the hash of the password field, matching the value submitUserInfo sent.
			obj.setPassword(MD5.getMD5Str(et_password.getText().toString()));
			setUserData(obj);
			PreferencesUtil.setPreferences(PerfectInfoActivity.this, "phone", getUserData().getPhone());
			// HomeActivity is started before the registered screens, this one included, are
			// finished and the list is emptied.
			startActivity(HomeActivity.class);
			for (int i = 0; i < ZhiZhuWangApplication.acts.size(); i++) {
				ZhiZhuWangApplication.acts.get(i).finish();
			}
			ZhiZhuWangApplication.acts.clear();
			break;
		}
	}

	@Override
	protected void getData() {
		ZhiZhuWangApplication.acts.add(this);
		phone = getIntent().getStringExtra("phone");
	}

	@Override
	protected void findView() {
		iv_left.setBackgroundResource(R.drawable.arrow_left);
		tv_title.setText("完善信息");
		tv_right.setText("完成");
		userPic = (ImageView) findViewById(R.id.perfectinfo_uploadpic);
		et_name = (EditText) findViewById(R.id.perfectinfo_name);
		et_password = (EditText) findViewById(R.id.perfectinfo_password);
		selectHome = (RelativeLayout) findViewById(R.id.perfectinfo_selecthome);
		selectHomeTv = (TextView) findViewById(R.id.perfectinfo_selecthome_tv);

		userPic.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		selectHome.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click before the click is dispatched.
		hideWindow(v);
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			if (tempFile == null) {
				showToast("请上传图像");
			} else {
				// Code 4 is the info code that the response handler matches.
				submitUserInfo(4);
			}
			break;
		case R.id.perfectinfo_uploadpic:
			PictureUtils.doPickPhotoAction(PerfectInfoActivity.this, 1, null);
			break;
		case R.id.perfectinfo_selecthome:
			startActivityForResult(SelectHomeActivity.class, null, community);
			break;
		}
	}

	/**
	 * 将注册信息提交到服务器
	 * 
	 */
	private void submitUserInfo(int go) {
		if (TextUtils.isEmpty(et_name.getText().toString())) {
			showToast("请输入姓名");
		} else if (AddLengthFilter.getCharacterNum(et_name.getText().toString()) > 20) {
			// The limit is 20 as counted by AddLengthFilter.getCharacterNum, not by the plain
			// string length.
			showToast("注册时用户名限制不能超过10个中文字符或20个英文字符");
		} else if (TextUtils.isEmpty(et_password.getText().toString())) {
			showToast("请输入密码");
		} else if ((et_password.getText().toString().length() < 6) || et_password.getText().toString().length() > 12) {
			showToast("密码长度应为6-12位字符");
		} else if (TextUtils.isEmpty(homeId) && TextUtils.isEmpty(homeName)) {
			showToast("请选择小区");
		} else {
			Type type = new TypeToken<BaseModel<UserObj>>() {
			}.getType();
			BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, type, go, true);
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("fileType", "json");
			datas.put("key", "YOUR_APP_KEY");
			datas.put("sign", MD5.getMD5Str(phone + "YOUR_APP_KEY" + "YOUR_SIGN_SECRET"));
			datas.put("phone", phone);
			datas.put("username", et_name.getText().toString());
			datas.put("name", "");
			datas.put("password", MD5.getMD5Str(et_password.getText().toString()));
			datas.put("communityid", homeId);
			datas.put("communityname", homeName);
			datas.put("pictureName", pictureName);
			// RegisterActivity sets "new" to "1", which gives type 1; any other value, or a
			// missing extra, gives type 2.
			if ("1".equals(getIntent().getStringExtra("new"))) {
				datas.put("type", "1");
			} else {
				datas.put("type", "2");
			}
			HashMap<String, String> file = new HashMap<String, String>();
			// The photo goes in a second map, keyed "photo" with its absolute path, and execute
			// receives it alongside the text fields.
			file.put("photo", tempFile.getAbsolutePath());
			task.execute(datas, file);
		}
	}

	private void hideWindow(View v) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, which leaves earlier photo and community choices intact.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:// 调用照相机
				if (PictureUtils.hasSdcard()) {
					// The camera result is read from temp.jpg in the external storage root and
					// then handed to the crop step.
					PictureUtils.crop(this, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				} else {
					Toast.makeText(PerfectInfoActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}
				break;
			case 2:// 调取本地
				// A gallery result carries the picked image's URI in data; when data is null, the
				// result is skipped.
				if (data != null) {
					Uri uri = data.getData();
					PictureUtils.crop(PerfectInfoActivity.this, uri);
				}
				break;
			case PictureUtils.REQUEST_CROP:// 去裁剪
				try {
					// The cropped image is read back through the content resolver from the URI in
					// the crop result.
					Uri uri = data.getData();
					Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
					// When external storage is not mounted, nothing is written and tempFile keeps
					// its previous value.
					if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
						// The name is the current time in milliseconds followed by temp_pic.png,
						// so each crop goes to a new file.
						pictureName = String.valueOf(System.currentTimeMillis()) + "temp_pic.png";
						tempFile = new File(OtherFinals.DIR_IMG, pictureName);
						if (tempFile.exists()) {
							tempFile.delete();
						}
						try {
							FileOutputStream fops = new FileOutputStream(tempFile);
							photo.compress(Bitmap.CompressFormat.PNG, 100, fops);
							fops.flush();
							fops.close();
							DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisc(true)
									.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(500)).build();
							ImageLoader.getInstance().displayImage("file://" + OtherFinals.DIR_IMG + pictureName, userPic, options);
						} catch (Exception e) {
							tempFile = null; // 没有写成的照片不提交
							e.printStackTrace();
						}
					}
				}

				catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case community:// 选择住宅区
				// The chosen community's name and id come back as the "name" and "id" extras.
				homeName = data.getStringExtra("name");
				homeId = data.getStringExtra("id");
				selectHomeTv.setText(homeName);
				break;
			}
		}
	}
}

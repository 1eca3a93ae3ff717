/*
 * Base for the home tabs: onCreateView inflates the layout, takes the hosting HomeActivity, hides
 * the title bar's back icon and hands control to the subclass hooks. Subclasses start requests
 * with BaseAsyncTask, which calls back onSuccess or onFail here with the request code set on the
 * model, so one onSuccess can switch on getInfCode. Views are looked up in rootView, so
 * findViewById only works once onCreateView has inflated it.
 */
package com.zenmelia.zhizhuwang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.zhizhuwang.net.BaseAsyncTask;
import com.zenmelia.zhizhuwang.obj.BaseModel;
import com.zenmelia.zhizhuwang.obj.IsReadObj;
import com.zenmelia.zhizhuwang.obj.UserObj;
import com.zenmelia.zhizhuwang.ui.HomeActivity;
import com.zenmelia.zhizhuwang.util.MD5;
import com.zenmelia.zhizhuwang.util.PreferencesUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页标签的父类<br/>
 * onCreateView inflates the layout, then runs getData, findView and refreshView. Answers of the
 * fragment's requests come back to onSuccess or onFail.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Cast from getActivity, so a host other than HomeActivity makes onCreateView throw
	 * ClassCastException.
	 */
	protected HomeActivity homeActivity;
	protected TextView tv_title;
	/** Size of the popups the tabs show: the full width, as high as their content. */
	protected int w = ViewGroup.LayoutParams.MATCH_PARENT;
	protected int h = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int layoutResID;
	private final int hasTitle;
	/**
	 * Set in onCreateView before any hook runs; findViewById below reads it, so calling that
	 * earlier throws NullPointerException.
	 */
	private View rootView;

	public BaseFragment(int layoutResID) {
		this(layoutResID, 1);
	}

	/**
	 * @param hasTitle 0 when the layout has no title bar
	 */
	public BaseFragment(int layoutResID, int hasTitle) {
		this.layoutResID = layoutResID;
		this.hasTitle = hasTitle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(layoutResID, container, false);
		homeActivity = (HomeActivity) getActivity();
		// Any non-zero value counts as titled; the left icon is hidden here rather than wired to
		// finish as in BaseActivity.
		if (hasTitle != 0) {
			tv_title = (TextView) findViewById(R.id.tv_title);
			findViewById(R.id.iv_left).setVisibility(View.GONE);
		}
		getData();
		findView();
		refreshView();
		return rootView;
	}

	protected abstract void getData();

	protected abstract void findView();

	protected abstract void refreshView();

	public View findViewById(int id) {
		return rootView.findViewById(id);
	}

	public UserObj getUserData() {
		return (UserObj) PreferencesUtil.getPreferences(getActivity(), "user");
	}

	public void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	public void startActivity(Class<?> cls, HashMap<String, String> extras) {
		Intent intent = new Intent(getActivity(), cls);
		if (extras != null) {
			for (Map.Entry<String, String> e : extras.entrySet()) {
				intent.putExtra(e.getKey(), e.getValue());
			}
		}
		startActivity(intent);
	}

	/**
	 * Goes through the host, so all tabs share its one Toast.
	 */
	public void showToast(String msg) {
		homeActivity.showToast(msg);
	}

	/**
	 * Asks whether the member has unread notifications; the answer comes to onSuccess as code 14.
	 */
	protected void isNotice() {
		Type t = new TypeToken<BaseModel<IsReadObj>>() {
		}.getType();
		// false: no progress dialog, so the check runs without blocking the screen.
		BaseAsyncTask<IsReadObj> task = new BaseAsyncTask<IsReadObj>(this, t, 14, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("fileType", "json");
		datas.put("key", "firstcommunity");
		// The sign is the MD5 of the member id, the key sent beside it and a fixed suffix, so it
		// differs per member; the tabs below build it the same way.
		datas.put("sign", MD5.getMD5Str(getUserData().getId() + "firstcommunity" + "SIGN_SALT_PLACEHOLDER"));
		datas.put("userid", getUserData().getId());
		task.execute(datas);
	}

	public abstract void onSuccess(BaseModel model);

	/**
	 * By default a failure only shows the server's message, or the network error text
	 * BaseAsyncTask puts in when no answer came.
	 */
	public void onFail(BaseModel model) {
		showToast(model.getMessage());
	}

	/**
	 * 接口通讯失败<br/>
	 * 暂时没有用到，留下接口
	 */
	public void onCancel(BaseModel model) {
	}
}

/*
 * Shows the community names fetched from the server in a list and returns the tapped one to the
 * caller as an activity result. getData sends the request as a task built with the code 3. When an
 * answer with that same code arrives, onSuccess refills both the CommunityObj list and the
 * adapter's name strings in the same order. So when findView's click handler reads a row's
 * position, it indexes the matching object, then sets RESULT_OK with its name and id and finishes.
 */
package com.zenmelia.zhizhuwang.ui.loginandregister;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.zhizhuwang.BaseInteractActivity;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.net.BaseAsyncTask;
import com.zenmelia.zhizhuwang.obj.BaseModel;
import com.zenmelia.zhizhuwang.obj.CommunityObj;
import com.zenmelia.zhizhuwang.util.MD5;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择小区: lists the server's communities and returns the tapped one's "name" and "id".
 */
public class SelectHomeActivity extends BaseInteractActivity {

	/**
	 * Kept in step with the adapter: row i shows list.get(i).getName(), which is how the click
	 * handler maps a position back to its object.
	 */
	private ArrayList<CommunityObj> list = new ArrayList<CommunityObj>();
	private ArrayAdapter<String> adapter;

	public SelectHomeActivity() {
		super(R.layout.act_selecthome);
	}

	@Override
	protected void getData() {
		Type t = new TypeToken<BaseModel<ArrayList<CommunityObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<CommunityObj>> task = new BaseAsyncTask<ArrayList<CommunityObj>>(this, t, 3, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("fileType", "json");
		datas.put("key", "YOUR_APP_KEY");
		// The sign is the MD5 hex of the key literal followed by the secret literal; it depends on
		// no user field, so this request needs no signed-in member.
		datas.put("sign", MD5.getMD5Str("YOUR_APP_KEY" + "YOUR_APP_SECRET"));
		task.execute(datas);
	}

	@Override
	protected void findView() {
		tv_title.setText("选择小区");
		ListView lv_home = (ListView) findViewById(R.id.lv_home);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		lv_home.setAdapter(adapter);
		lv_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("name", list.get(position).getName());
				data.putExtra("id", list.get(position).getId());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void refreshView() {
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Only answers carrying 3, the code this screen's task was built with, are handled; any
		// other code leaves the list unchanged.
		if (res.getInfCode() == 3) {
			// Clearing both the list and the adapter before adding means a repeated answer
			// replaces the rows instead of duplicating them.
			list.clear();
			list.addAll((ArrayList<CommunityObj>) res.getResultObject());
			adapter.clear();
			for (CommunityObj c : list) {
				adapter.add(c.getName());
			}
		}
	}
}

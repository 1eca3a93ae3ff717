/*
 * The messages tab lists notifications ten at a time. refreshView and a header pull restart at
 * page 1, a footer pull asks for the next page, and each answer with code 15 replaces or extends
 * list before the adapter is told. After each page it calls isNotice, and the answer with code 14
 * shows or hides the host's dot. Both pull indicators are stopped on success and on failure.
 */
package com.zenmelia.zhizhuwang.ui.fragment;

import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.zhizhuwang.BaseFragment;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.adapter.NotificationAdapter;
import com.zenmelia.zhizhuwang.net.BaseAsyncTask;
import com.zenmelia.zhizhuwang.obj.BaseModel;
import com.zenmelia.zhizhuwang.obj.IsReadObj;
import com.zenmelia.zhizhuwang.obj.NotificationObj;
import com.zenmelia.zhizhuwang.util.MD5;
import com.zenmelia.zhizhuwang.widget.PullToRefreshView;
import com.zenmelia.zhizhuwang.widget.PullToRefreshView.OnFooterRefreshListener;
import com.zenmelia.zhizhuwang.widget.PullToRefreshView.OnHeaderRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息: the member's notifications, unread ones badged, paged like the topic list. The server
 * marks them read once sent, so the unread dot is asked again after each page.
 */
public class NewsFragment extends BaseFragment implements OnHeaderRefreshListener, OnFooterRefreshListener {

	private ArrayList<NotificationObj> list = new ArrayList<NotificationObj>();
	private NotificationAdapter adapter;
	private PullToRefreshView pullList;
	/**
	 * One-based number of the last page asked for; onSuccess rolls it back when a later page comes
	 * back empty.
	 */
	private int page = 1;

	public NewsFragment() {
		super(R.layout.fag_news);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void findView() {
		tv_title.setText("消息");
		pullList = (PullToRefreshView) findViewById(R.id.pullList);
		pullList.setOnHeaderRefreshListener(this);
		pullList.setOnFooterRefreshListener(this);
		// The adapter keeps this same list, so the clear and addAll in onSuccess change what it
		// shows.
		adapter = new NotificationAdapter(getActivity(), list, getUserData().getId());
		((ListView) findViewById(R.id.lv_notice)).setAdapter(adapter);
	}

	@Override
	protected void refreshView() {
		page = 1;
		getNoticeList();
	}

	private void getNoticeList() {
		Type t = new TypeToken<BaseModel<ArrayList<NotificationObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<NotificationObj>> task = new BaseAsyncTask<ArrayList<NotificationObj>>(this, t, 15,
				false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("fileType", "json");
		datas.put("key", "firstcommunity");
		datas.put("sign", MD5.getMD5Str(getUserData().getId() + "firstcommunity" + "SIGN_SALT_PLACEHOLDER"));
		datas.put("userid", getUserData().getId());
		// Page size is fixed at 10.
		datas.put("count", "10");
		datas.put("page", page + "");
		task.execute(datas);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case 15:
			// Both are stopped whichever pull started the request, since one page field serves
			// both.
			pullList.onFooterRefreshComplete();
			pullList.onHeaderRefreshComplete();
			ArrayList<NotificationObj> pObjs = (ArrayList<NotificationObj>) res.getResultObject();
			// Page 1 replaces the list, so a header refresh drops old items instead of repeating
			// them.
			if (page == 1) {
				list.clear();
			}
			if (pObjs != null && pObjs.size() != 0) {
				list.addAll(pObjs);
			} else if (page != 1) {
				// An empty later page is undone: at page 3 with nothing returned, page goes back
				// to 2, so the next footer pull asks for page 3 again.
				page--;
			}
			adapter.notifyDataSetChanged();
			isNotice();
			break;
		case 14:
			// Only the exact text "true" shows the dot.
			boolean unread = "true".equals(((IsReadObj) res.getResultObject()).getConfirm());
			homeActivity.getImgDot().setVisibility(unread ? View.VISIBLE : View.GONE);
			break;
		}
	}

	@Override
	public void onFail(BaseModel res) {
		// Shows the message and stops the indicators; page is left as it was.
		super.onFail(res);
		pullList.onFooterRefreshComplete();
		pullList.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Raised before the request; onSuccess lowers it again if the page comes back empty.
		page++;
		getNoticeList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		getNoticeList();
	}
}

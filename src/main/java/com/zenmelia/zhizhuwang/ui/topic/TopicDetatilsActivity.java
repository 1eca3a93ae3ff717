/*
 * Shows a paged list of posts for the id in the launching intent. It serves topics and, through a
 * subclass that sets postsCode to 22 and swaps the adapter, activities. refreshView asks for the
 * current page, 1 at first; pulling down resets page to 1 and pulling up increments it, and each
 * then calls getPostList for 10 posts. Both onSuccess and onFail end the pull view's refreshing
 * state, and onSuccess merges the answer into the shared list that the adapter shows.
 */
package com.zenmelia.zhizhuwang.ui.topic;

import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.zhizhuwang.BaseInteractActivity;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.adapter.BaseListAdapter;
import com.zenmelia.zhizhuwang.adapter.TopicDetatilsAdapter;
import com.zenmelia.zhizhuwang.net.BaseAsyncTask;
import com.zenmelia.zhizhuwang.obj.BaseModel;
import com.zenmelia.zhizhuwang.obj.TopicContextObj;
import com.zenmelia.zhizhuwang.util.MD5;
import com.zenmelia.zhizhuwang.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A topic's posts (extras "title" and "id"), 10 a page with pull to refresh. The answer comes
 * back under postsCode: 21 here, 22 for an activity's posts.
 */
public class TopicDetatilsActivity extends BaseInteractActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Used both as the task's code and as the value the answer's infCode must match, so a subclass
	 * only has to change it in its constructor.
	 */
	protected int postsCode = 21;
	/**
	 * Protected so that a subclass's createAdapter can build its adapter over this same list. It
	 * must stay the same instance, because the adapter is only notified and never replaced.
	 */
	protected ArrayList<TopicContextObj> list = new ArrayList<TopicContextObj>();
	private BaseListAdapter<TopicContextObj> adapter;
	private PullToRefreshView pullList;
	/**
	 * The 1-based page number sent with each request; it steps back only when a later page comes
	 * back empty.
	 */
	private int page = 1;

	public TopicDetatilsActivity() {
		super(R.layout.act_topicdetatils);
	}

	/**
	 * Called once, from findView; override it to show the same posts with another row adapter.
	 */
	protected BaseListAdapter<TopicContextObj> createAdapter() {
		return new TopicDetatilsAdapter(this, list);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void findView() {
		tv_title.setText(getIntent().getStringExtra("title"));
		pullList = (PullToRefreshView) findViewById(R.id.pullList);
		pullList.setOnHeaderRefreshListener(this);
		pullList.setOnFooterRefreshListener(this);
		adapter = createAdapter();
		((ListView) findViewById(R.id.lv_topic)).setAdapter(adapter);
	}

	@Override
	protected void refreshView() {
		getPostList();
	}

	private void getPostList() {
		Type t = new TypeToken<BaseModel<ArrayList<TopicContextObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<TopicContextObj>> task = new BaseAsyncTask<ArrayList<TopicContextObj>>(this, t,
				postsCode, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("fileType", "json");
		datas.put("key", "YOUR_APP_KEY");
		datas.put("sign", MD5.getMD5Str("YOUR_APP_KEY" + "YOUR_APP_SECRET"));
		datas.put("id", getIntent().getStringExtra("id"));
		datas.put("count", "10");
		datas.put("page", page + "");
		task.execute(datas);
	}

	@Override
	public void onSuccess(BaseModel res) {
		if (res.getInfCode() == postsCode) {
			// Both pull states are ended whichever gesture started the request, since the answer
			// does not say which one it was.
			pullList.onFooterRefreshComplete();
			pullList.onHeaderRefreshComplete();
			ArrayList<TopicContextObj> pObjs = (ArrayList<TopicContextObj>) res.getResultObject();
			// Page 1 replaces the list and later pages append. Example: pulling up from page 1
			// asks for page 2; if that answer is null or empty, page returns to 1, so the next
			// pull asks for 2 again rather than 3.
			if (page == 1) {
				list.clear();
			}
			if (pObjs != null && pObjs.size() != 0) {
				list.addAll(pObjs);
			} else if (page != 1) {
				page--;
			}
			// Notified even on an empty answer, so a cleared page 1 shows as an empty list.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFail(BaseModel res) {
		super.onFail(res);
		pullList.onFooterRefreshComplete();
		pullList.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page++;
		getPostList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		getPostList();
	}
}

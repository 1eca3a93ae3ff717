/*
 * Main topic feed: lists community topics ten per page with pull-to-refresh, switches between two
 * sort orders with two tabs, and opens search, topic creation or a detail screen. Every resume
 * resets to page 1, asks for the unread-notice flag and reloads, while getData does nothing.
 * getTopicList sends the current page and sortType under request code 20, and onSuccess merges the
 * reply into the list shared with TopicAdapter, stepping page back when a later page is empty. A
 * tab click changes sortType for both the request and the adapter before reloading from page 1.
 */
package com.zenmelia.zhizhuwang.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.zhizhuwang.BaseFragment;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.adapter.TopicAdapter;
import com.zenmelia.zhizhuwang.net.BaseAsyncTask;
import com.zenmelia.zhizhuwang.obj.BaseModel;
import com.zenmelia.zhizhuwang.obj.IsReadObj;
import com.zenmelia.zhizhuwang.obj.TopicObj;
import com.zenmelia.zhizhuwang.ui.topic.ActDetatilsActivity;
import com.zenmelia.zhizhuwang.ui.topic.CreateTopicActivity;
import com.zenmelia.zhizhuwang.ui.topic.SearchActivity;
import com.zenmelia.zhizhuwang.ui.topic.TopicDetatilsActivity;
import com.zenmelia.zhizhuwang.util.MD5;
import com.zenmelia.zhizhuwang.widget.PopupWindowView;
import com.zenmelia.zhizhuwang.widget.PullToRefreshView;
import com.zenmelia.zhizhuwang.widget.PullToRefreshView.OnFooterRefreshListener;
import com.zenmelia.zhizhuwang.widget.PullToRefreshView.OnHeaderRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends BaseFragment implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener {

	public static final String TAG = "HomeFragment";

	private LinearLayout ll_prent;
	private ImageView iv_search, iv_createtopic;
	private ListView lv_topic;
	private PopupWindowView pop = null;
	private View view;
	private TextView tv_topic, tv_stick, tv_unfollow, tv_hometitle;
	private RelativeLayout rl_hottopic, rl_newtopic;

	private ArrayList<TopicObj> list;
	private TopicAdapter adapter;
	private PullToRefreshView pullList;
	private int page;
	/**
	 * "2" is the order tied to the hot tab and "1" to the new tab; it defaults to hot and, being a
	 * field, keeps its value when the view is rebuilt.
	 */
	private String sortType = "2";
	/**
	 * Never changed in this class, so the title filter is always sent empty.
	 */
	private String searchKey = "";

	public HomeFragment() {
		super(R.layout.fag_topic, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			startActivity(SearchActivity.class);
			break;
		case R.id.iv_createtopic:
			// Role "3" gets a muted toast instead of the create-topic screen.
			if ("3".equals(getUserData().getRole())) {

				showToast("您已被管理员禁言");
			} else {

				startActivity(CreateTopicActivity.class);
			}
			break;
		case R.id.rl_hottopic:
			// The adapter gets the new sort type before the reload so rows render for the order
			// being requested.
			sortType = "2";
			page = 1;
			adapter.setSortType(sortType);
			getTopicList();
			rl_hottopic.setSelected(true);
			rl_newtopic.setSelected(false);
			break;
		case R.id.rl_newtopic:
			sortType = "1";
			page = 1;
			adapter.setSortType(sortType);
			getTopicList();
			rl_newtopic.setSelected(true);
			rl_hottopic.setSelected(false);
			break;
		case R.id.tv_stick:
			pop.popupWindowDismiss();
			break;
		case R.id.tv_unfollow:

			pop.popupWindowDismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void getData() {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		// Loading runs on every resume rather than in getData, so the feed is re-fetched each time
		// the fragment comes back to the foreground.
		page = 1;
		isNotice();
		getTopicList();
	}

	@Override
	protected void findView() {

		tv_hometitle = (TextView) findViewById(R.id.tv_hometitle);
		// The header shows the community name from the stored user data.
		tv_hometitle.setText(getUserData().getCommunityname());
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		iv_createtopic = (ImageView) findViewById(R.id.iv_createtopic);
		iv_createtopic.setOnClickListener(this);

		ll_prent = (LinearLayout) findViewById(R.id.ll_prent);
		rl_hottopic = (RelativeLayout) findViewById(R.id.rl_hottopic);
		rl_hottopic.setOnClickListener(this);
		rl_newtopic = (RelativeLayout) findViewById(R.id.rl_newtopic);
		rl_newtopic.setOnClickListener(this);
		("1".equals(sortType) ? rl_newtopic : rl_hottopic).setSelected(true);

		list = new ArrayList<TopicObj>();
		pullList = (PullToRefreshView) findViewById(R.id.pullList);
		pullList.setOnHeaderRefreshListener(this);
		pullList.setOnFooterRefreshListener(this);
		lv_topic = (ListView) findViewById(R.id.lv_topic);
		adapter = new TopicAdapter(getActivity(), list);
		// Adapter and tab selection both start from the retained sortType, so a rebuilt view
		// matches the order that will be requested.
		adapter.setSortType(sortType);
		lv_topic.setAdapter(adapter);

		lv_topic.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", list.get(position).getTitle());
				// Unlike the followed list, items here are opened by their own id.
				map.put("id", list.get(position).getId());
				if ("1".equals(list.get(position).getType())) {
					startActivity(TopicDetatilsActivity.class, map);
				} else {
					startActivity(ActDetatilsActivity.class, map);
				}

			}
		});
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case 20:// 获取互动列表成功
			// One reply serves both header and footer pulls, so both indicators are stopped.
			pullList.onFooterRefreshComplete();
			pullList.onHeaderRefreshComplete();

			ArrayList<TopicObj> pObjs = (ArrayList<TopicObj>) res
					.getResultObject();
			if (page == 1) {
				list.clear();
			}
			if (pObjs != null && pObjs.size() != 0) {
				list.addAll(pObjs);
			} else {
				// An empty page 1 leaves the list cleared; an empty later page undoes the footer's
				// increment, so asking page 4 and getting nothing leaves page at 3.
				if (page != 1)
					page--;
			}
			adapter.notifyDataSetChanged();
			break;
		case 14:// 是否有新的消息
			// The home screen's dot is shown only when confirm is the string "true".
			if ("true".equals(((IsReadObj) res.getResultObject()).getConfirm())) {

				homeActivity.getImgDot().setVisibility(View.VISIBLE);
			} else {

				homeActivity.getImgDot().setVisibility(View.GONE);
			}

			break;
		default:
			break;

		}
	}

	@Override
	public void onFail(BaseModel res) {
		super.onFail(res);
		// Both indicators are stopped on failure too, since either pull may have started the
		// failed request.
		onCancel(res);
		pullList.onFooterRefreshComplete();
		pullList.onHeaderRefreshComplete();
	}

	@Override
	public void onCancel(BaseModel res) {
		super.onCancel(res);
	}

	private void getTopicList() {// 获取互动列表
		Type t = new TypeToken<BaseModel<ArrayList<TopicObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<TopicObj>> task = new BaseAsyncTask<ArrayList<TopicObj>>(
				this, t, 20, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("fileType", "json");
		datas.put("key", "firstcommunity");
		// This sign covers only the key and a fixed suffix, with no user or community id.
		datas.put("sign", MD5.getMD5Str("firstcommunity"
				+ "SIGN_SALT_PLACEHOLDER"));
		datas.put("title", searchKey);
		datas.put("type", "");
		datas.put("count", "10");
		datas.put("page", page + "");
		datas.put("sortType", sortType);
		// Limits the feed to the user's own community.
		datas.put("communityid", getUserData().getCommunityid());
		task.execute(datas);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Footer pull asks for the next page; an empty reply steps page back.
		page++;
		getTopicList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		getTopicList();
	}
}

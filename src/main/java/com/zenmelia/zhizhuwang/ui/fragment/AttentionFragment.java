/*
 * Shows the user's followed items in a pull-to-refresh list, ten per page, and lets a long-press
 * open a popup to pin or unfollow the pressed row. Each request goes out through BaseAsyncTask
 * with its own code (30 list, 29 unfollow, 34 pin), and onSuccess switches on that code to update
 * the shared list and adapter. The page field is shared by the header pull (reset to 1), the
 * footer pull (advance) and the list reply, which steps it back when a later page comes back
 * empty. The index field, set on long-press, ties both popup actions and the unfollow reply to one
 * row.
 */
package com.zenmelia.zhizhuwang.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.zhizhuwang.BaseFragment;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.adapter.AttentionAdapter;
import com.zenmelia.zhizhuwang.net.BaseAsyncTask;
import com.zenmelia.zhizhuwang.obj.AttentionObj;
import com.zenmelia.zhizhuwang.obj.BaseModel;
import com.zenmelia.zhizhuwang.obj.IsReadObj;
import com.zenmelia.zhizhuwang.ui.topic.ActDetatilsActivity;
import com.zenmelia.zhizhuwang.ui.topic.TopicDetatilsActivity;
import com.zenmelia.zhizhuwang.util.MD5;
import com.zenmelia.zhizhuwang.widget.PopupWindowView;
import com.zenmelia.zhizhuwang.widget.PullToRefreshView;
import com.zenmelia.zhizhuwang.widget.PullToRefreshView.OnFooterRefreshListener;
import com.zenmelia.zhizhuwang.widget.PullToRefreshView.OnHeaderRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class AttentionFragment extends BaseFragment implements
		OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {

	public static final String TAG = "AttentionFragment";

	/**
	 * Backing list handed to the adapter in findView; it is only changed in place and followed by
	 * notifyDataSetChanged, so the adapter keeps seeing the same object.
	 */
	private ArrayList<AttentionObj> list;
	private AttentionAdapter attAdapter;
	/**
	 * One-based page number sent with every list request.
	 */
	private int page;

	private ListView lv_topic;
	private PullToRefreshView pullList;

	private LinearLayout ll_prent;
	/**
	 * Null whenever no popup is showing; the long-press handler only builds a new popup while it
	 * is null.
	 */
	private PopupWindowView pop = null;
	private View view;
	private TextView tv_topic, tv_stick, tv_unfollow;
	/**
	 * Row position captured on long-press and read later by both popup actions and by the unfollow
	 * reply.
	 */
	private int index;

	public AttentionFragment() {
		super(R.layout.fag_attention);
	}

	@Override
	public void onClick(View v) {
		// Both buttons live in the view shown only inside the popup, so pop is set when they are
		// clicked; the request is built before dismissing, while index still names the pressed
		// row.
		switch (v.getId()) {
		case R.id.tv_stick:
			UpdateAttention();
			pop.popupWindowDismiss();
			break;
		case R.id.tv_unfollow:
			// Type "2" is the value this screen sends to unfollow.
			attentionTa("2");
			pop.popupWindowDismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void getData() {
		// Starts from the first page and asks for the unread-notice flag alongside the list.
		page = 1;
		isNotice();
		getTopicList();
	}

	@Override
	protected void findView() {
		tv_title.setText(R.string.myattention);
		pullList = (PullToRefreshView) findViewById(R.id.pullList);
		pullList.setOnHeaderRefreshListener(this);
		pullList.setOnFooterRefreshListener(this);
		lv_topic = (ListView) findViewById(R.id.lv_topic);
		list = new ArrayList<AttentionObj>();
		attAdapter = new AttentionAdapter(getActivity(), list);
		lv_topic.setAdapter(attAdapter);

		ll_prent = (LinearLayout) findViewById(R.id.ll_prent);
		// Inflated once and reused as the content of every popup; the topic label is hidden
		// because this screen only offers pin and unfollow.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.topic_top,
				null);
		tv_topic = (TextView) view.findViewById(R.id.tv_topic);
		tv_topic.setVisibility(View.GONE);
		tv_stick = (TextView) view.findViewById(R.id.tv_stick);
		tv_stick.setOnClickListener(this);
		tv_unfollow = (TextView) view.findViewById(R.id.tv_unfollow);
		tv_unfollow.setOnClickListener(this);

		lv_topic.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", list.get(position).getTitle());
				map.put("id", list.get(position).getTaid());
				// Type "1" opens the topic detail screen and any other type the activity detail
				// screen, both keyed by the followed item's taid.
				if ("1".equals(list.get(position).getType())) {
					startActivity(TopicDetatilsActivity.class, map);
				} else {
					startActivity(ActDetatilsActivity.class, map);
				}

			}
		});
		lv_topic.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores further long-presses while a popup is open, so index cannot move under
				// an open popup.
				if (pop == null) {
					index = position;
					// the popup shows the inflated action layout, not the clicked row
					pop = new PopupWindowView(getActivity(), w, h,
							AttentionFragment.this.view, ll_prent, 1);
					pop.getwindow().setOnDismissListener(
							new OnDismissListener() {

								@Override
								public void onDismiss() {
									// Clearing the reference on any dismissal lets the next
									// long-press open a fresh popup.
									pop = null;
								}
							});
				}
				// Returning true consumes the long-press so the ordinary item click does not also
				// fire.
				return true;
			}
		});
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case 29:// 取消关注
			// Removes the row at the index captured when the popup opened, keeping the list in
			// step without reloading.
			list.remove(index);
			attAdapter.notifyDataSetChanged();
			break;
		case 30:// 我的关注列表返回
			// The same reply serves both header and footer pulls, so both indicators are stopped.
			pullList.onFooterRefreshComplete();
			pullList.onHeaderRefreshComplete();

			ArrayList<AttentionObj> pObjs = (ArrayList<AttentionObj>) res
					.getResultObject();
			// A page-1 reply replaces the list; later pages append.
			if (page == 1) {
				list.clear();
			}
			if (pObjs != null && pObjs.size() != 0) {
				list.addAll(pObjs);
			} else {
				// An empty later page undoes the footer's increment: asking page 3 and getting
				// nothing leaves page at 2, so the next footer pull asks for 3 again.
				if (page != 1)
					page--;
			}
			attAdapter.notifyDataSetChanged();
			break;
		case 34:// 置顶成功
			showToast("置顶成功");
			// Reloads from the first page so the pinned item shows in its new position.
			page = 1;
			getTopicList();
			break;
		case 14:// 是否有新的消息
			// Shows the home screen's dot only when the notice reply's confirm field is the string
			// "true".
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
		onCancel(res);
		pullList.onFooterRefreshComplete();
		pullList.onHeaderRefreshComplete();
	}

	@Override
	public void onCancel(BaseModel res) {
		super.onCancel(res);
	}

	private void getTopicList() {
		Type t = new TypeToken<BaseModel<ArrayList<AttentionObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<AttentionObj>> task = new BaseAsyncTask<ArrayList<AttentionObj>>(
				this, t, 30, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("fileType", "json");
		datas.put("key", "firstcommunity");
		// The sign is the MD5 of the user id, the key and a fixed suffix, joined in that order.
		datas.put(
				"sign",
				MD5.getMD5Str(getUserData().getId() + "firstcommunity"
						+ "SIGN_SALT_PLACEHOLDER"));
		datas.put("userid", getUserData().getId());
		datas.put("count", "10");
		datas.put("page", page + "");
		task.execute(datas);
	}

	private void attentionTa(String type) {// 取消关注
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				29, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("fileType", "json");
		datas.put("key", "firstcommunity");
		datas.put(
				"sign",
				MD5.getMD5Str(getUserData().getId() + list.get(index).getTaid()
						+ "firstcommunity" + "SIGN_SALT_PLACEHOLDER"));
		datas.put("taid", list.get(index).getTaid());
		datas.put("userid", getUserData().getId());
		datas.put("type", type);
		task.execute(datas);
	}

	private void UpdateAttention() {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				34, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("fileType", "json");
		datas.put("key", "firstcommunity");
		// Pinning is keyed and signed by the row's own id, not its taid, and sends no user id.
		datas.put("sign", MD5.getMD5Str(list.get(index).getId()
				+ "firstcommunity" + "SIGN_SALT_PLACEHOLDER"));
		datas.put("id", list.get(index).getId());
		task.execute(datas);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Footer pull asks for the next page; onSuccess steps back if it comes back empty.
		page++;
		getTopicList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		getTopicList();
	}

}

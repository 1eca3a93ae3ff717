/*
 * Searches topics and activities by keyword and shows them in a paged, pull-to-refresh list. A
 * search tap, a pull-down or a pull-up each sets the page field and then calls getTopicList.
 * getTopicList starts a BaseAsyncTask with request code 20, and its reply arrives in onSuccess,
 * which replaces or extends the shared list and refreshes the adapter. searchKey keeps the last
 * submitted keyword, so refreshes and further pages reuse it. Tapping a row opens a detail screen
 * chosen by that item's type.
 */
package com.zenmelia.zhizhuwang.ui.topic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.zhizhuwang.BaseInteractActivity;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.adapter.TopicAdapter;
import com.zenmelia.zhizhuwang.net.BaseAsyncTask;
import com.zenmelia.zhizhuwang.obj.BaseModel;
import com.zenmelia.zhizhuwang.obj.TopicObj;
import com.zenmelia.zhizhuwang.util.MD5;
import com.zenmelia.zhizhuwang.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends BaseInteractActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ImageView iv_left;
    private TextView tv_createtopic;
    private EditText et_text;
    private TextView tv_search;
    private TopicAdapter adapter;
    private PullToRefreshView pullList;
    private ArrayList<TopicObj> list;
    private ListView lv_topic;
    /**
     * 1-based number of the last requested page. A new search or a pull-down resets it to 1 and a
     * pull-up raises it; onSuccess lowers it again when a later page comes back empty.
     */
    private int page;
    /**
     * Starts empty, so a pull gesture made before any search sends an empty title filter.
     */
    private String searchKey = "";

    public SearchActivity() {
        super(R.layout.act_search, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_search:
                // The keyboard is hidden before validation, so it closes even when the keyword is
                // empty.
                hideWindow(v);
                searchKey = et_text.getText().toString();
                if (TextUtils.isEmpty(searchKey)) {
                    showToast("请输入关键字");
                } else {
                    // A new keyword starts over at page 1, which makes onSuccess clear the old
                    // results.
                    page = 1;
                    getTopicList();
                }
                break;
            case R.id.tv_createtopic:
                // Role "3" marks a user muted by an administrator, who gets a toast instead of the
                // create screen.
                if("3".equals(getUserData().getRole())){
                    showToast("您已被管理员禁言");
                }else{
                    startActivity(CreateTopicActivity.class);
                }
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel res) {

        // Only request code 20 is handled, the code getTopicList passes to BaseAsyncTask; replies
        // with other codes are ignored.
        switch (res.getInfCode()) {
            case 20: {
                // Both indicators are stopped because the reply does not say whether a pull-down
                // or a pull-up started the request.
                pullList.onFooterRefreshComplete();
                pullList.onHeaderRefreshComplete();
                // This unchecked cast relies on the TypeToken in getTopicList having parsed the
                // result as a TopicObj list.
                ArrayList<TopicObj> pObjs = (ArrayList<TopicObj>) res.getResultObject();
                if (pObjs == null || pObjs.size() == 0) {
                    showToast("没有相应的话题活动");
                }
                // Page 1 replaces the results and later pages append. Clearing happens even when
                // the reply is empty, so a search with no hits empties the list.
                if (page == 1) {
                    list.clear();
                }
                if (pObjs != null && pObjs.size() != 0) {
                    list.addAll(pObjs);
                } else {
                    // An empty later page undoes the increment from onFooterRefresh. For example,
                    // if page 3 comes back empty, page goes back to 2, so the next pull-up asks
                    // for page 3 again.
                    if (page != 1) {
                        page--;
                    }
                }
                adapter.notifyDataSetChanged();
            }
            break;
        }
    }

    @Override
    public void onFail(BaseModel res) {
        // Stops both refresh indicators so a failed request does not leave a spinner running.
        super.onFail(res);
        onCancel(res);
        pullList.onFooterRefreshComplete();
        pullList.onHeaderRefreshComplete();
    }

    @Override
    public void onCancel(BaseModel res) {
        super.onCancel(res);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void findView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        et_text = (EditText) findViewById(R.id.et_text);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_createtopic = (TextView) findViewById(R.id.tv_createtopic);
        tv_search.setOnClickListener(this);
        tv_createtopic.setOnClickListener(this);
        // The list is created before the adapter and shared with it; onSuccess changes this same
        // instance and then calls notifyDataSetChanged.
        list = new ArrayList<>();
        pullList = (PullToRefreshView) findViewById(R.id.pullList);
        pullList.setOnHeaderRefreshListener(this);
        pullList.setOnFooterRefreshListener(this);
        lv_topic = (ListView) findViewById(R.id.lv_topic);
        adapter = new TopicAdapter(this, list);
        lv_topic.setAdapter(adapter);
        lv_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> map = new HashMap<>();
                // Passes the row's title and id to the detail screen. Type "1" opens topic details
                // and any other value opens activity details.
                map.put("title", list.get(position).getTitle());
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

    private void getTopicList() {
        // The anonymous TypeToken subclass keeps the full generic type, so the reply can be
        // deserialized as a BaseModel of an ArrayList of TopicObj.
        Type t = new TypeToken<BaseModel<ArrayList<TopicObj>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<TopicObj>> task = new BaseAsyncTask<ArrayList<TopicObj>>(this, t, 20, false);
        HashMap<String, String> datas = new HashMap<>();
        datas.put("fileType", "json");
        datas.put("key", "YOUR_APP_KEY");
        // The sign is the MD5 of the key joined to the secret, so it is identical for every
        // request.
        datas.put("sign", MD5.getMD5Str("YOUR_APP_KEY" + "YOUR_APP_SECRET"));
        datas.put("title", searchKey);
        datas.put("type", "");
        // Asks for ten items per page, with the current page field sent as text.
        datas.put("count", 10 + "");
        datas.put("page", page + "");
        datas.put("sortType", "2");
        datas.put("communityid", getUserData().getCommunityid());
        task.execute(datas);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before the request; onSuccess decrements it again if that page turns out
        // empty.
        page++;
        getTopicList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        getTopicList();
    }
    /**
     * 隐藏系统键盘
     */
    private void hideWindow(View v) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }
}

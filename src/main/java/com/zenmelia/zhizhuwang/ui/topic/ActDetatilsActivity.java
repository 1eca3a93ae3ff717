package com.zenmelia.zhizhuwang.ui.topic;

import com.zenmelia.zhizhuwang.adapter.ActAdapter;
import com.zenmelia.zhizhuwang.adapter.BaseListAdapter;
import com.zenmelia.zhizhuwang.obj.TopicContextObj;

/**
 * An activity's posts (extras "title" and "id"), shown in ActAdapter and paged like a topic's.
 */
public class ActDetatilsActivity extends TopicDetatilsActivity {

	public ActDetatilsActivity() {
		postsCode = 22;
	}

	@Override
	protected BaseListAdapter<TopicContextObj> createAdapter() {
		return new ActAdapter(this, list);
	}
}

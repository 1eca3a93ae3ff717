/*
 * Renders one chat-style row per MsgInfoObj and picks one of four child layouts from two tests:
 * whether the message's friendsid equals the id in the activity's user data, and whether its type
 * is "2" (message content) or "3" (a shared post's title, content and image). Each row keeps a
 * recycled container that is emptied and refilled with a freshly inflated child on every getView
 * call, so the holder's child fields always point into the newest child. Avatars and share images
 * load from the community host with the inherited image options. Taps go to the inherited listener
 * with a view and the row position, and the date text gets shorter in steps as the message gets
 * closer to now.
 */
package com.zenmelia.zhizhuwang.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.zhizhuwang.BaseActivity;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.obj.MsgInfoObj;
import com.zenmelia.zhizhuwang.util.CommonUtils;
import com.zenmelia.zhizhuwang.util.DateUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageAdapter extends BaseListAdapter<MsgInfoObj> {

	/**
	 * Typed as BaseActivity rather than a plain Context because getView reads getUserData() from
	 * it to compare ids.
	 */
	private BaseActivity context;

	/**
	 * Passes -1 as the third base-adapter argument, as the other adapters here do.
	 */
	public MessageAdapter(BaseActivity context, ArrayList<MsgInfoObj> list) {
		super(context, list, -1);
		this.context = context;

	}

	@Override
	public View getView(final int position, View v, ViewGroup root) {
		final ViewHolder holder;
		// The holder caches only the container; the message-specific child is inflated anew
		// further down on each call.
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.lv_message_item, null);
			holder.ll_prient = (LinearLayout) v.findViewById(R.id.ll_prient);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Clearing first stops a recycled row from keeping its old child next to the one inflated
		// by this call.
		holder.ll_prient.removeAllViews();
		View view = null;
		// Not the user's own id and type "2": uses item_msg. The four branches differ only in this
		// id test and the type.
		if (!context.getUserData().getId().equals(mList.get(position).getFriendsid()) && "2".equals(mList.get(position).getType())) {
			view = mInflater.inflate(R.layout.item_msg, null);
			holder.tv_msgcontent = (TextView) view.findViewById(R.id.tv_msgcontent);
			holder.tv_msg_date = (TextView) view.findViewById(R.id.tv_msg_date);
			holder.iv_msg_head = (ImageView) view.findViewById(R.id.iv_msg_head);
			holder.tv_msgcontent.setText(mList.get(position).getContent());
			// An empty friendsphoto falls back to the bundled head drawable; otherwise the
			// relative path is appended to the community host.
			if (!TextUtils.isEmpty(mList.get(position).getFriendsphoto())) {
				ImageLoader.getInstance().displayImage("http://community.example/" + mList.get(position).getFriendsphoto(),
						holder.iv_msg_head, options);
			} else {
				holder.iv_msg_head.setImageResource(R.drawable.head);
			}
			// Second name for the same holder object, used inside the click callbacks.
			final ViewHolder holder1 = holder;

			// Avatar taps hand back the avatar view, so the listener can tell them apart from taps
			// on the shared post.
			holder.iv_msg_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onCustomerListener(holder1.iv_msg_head, position);
					}
				}
			});

		} else if (context.getUserData().getId().equals(mList.get(position).getFriendsid()) && "2".equals(mList.get(position).getType())) {
			// Own id and type "2": item_user, filled the same way as the branch above.
			view = mInflater.inflate(R.layout.item_user, null);
			holder.tv_msgcontent = (TextView) view.findViewById(R.id.tv_msgcontent);
			holder.tv_msg_date = (TextView) view.findViewById(R.id.tv_msg_date);
			holder.iv_msg_head = (ImageView) view.findViewById(R.id.iv_msg_head);
			holder.tv_msgcontent.setText(mList.get(position).getContent());
			if (!TextUtils.isEmpty(mList.get(position).getFriendsphoto())) {
				ImageLoader.getInstance().displayImage("http://community.example/" + mList.get(position).getFriendsphoto(),
						holder.iv_msg_head, options);
			} else {
				holder.iv_msg_head.setImageResource(R.drawable.head);
			}
			final ViewHolder holder1 = holder;

			holder.iv_msg_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onCustomerListener(holder1.iv_msg_head, position);
					}
				}
			});

		} else if (!context.getUserData().getId().equals(mList.get(position).getFriendsid()) && "3".equals(mList.get(position).getType())) {
			// Other party and type "3": item_leftshare, showing the post title, post content and
			// post image instead of the message content.
			view = mInflater.inflate(R.layout.item_leftshare, null);
			holder.tv_msgcontent = (TextView) view.findViewById(R.id.tv_msgcontent);
			holder.tv_msg_date = (TextView) view.findViewById(R.id.tv_msg_date);
			holder.tv_msgtitle = (TextView) view.findViewById(R.id.tv_msgtitle);
			holder.iv_msg_head = (ImageView) view.findViewById(R.id.iv_msg_head);
			holder.iv_share = (ImageView) view.findViewById(R.id.iv_share);
			// A title equal to the dash placeholder hides the title view. The child is freshly
			// inflated, so an earlier GONE state never carries over.
			if ("— —".equals(mList.get(position).getPoststitle())) {
				holder.tv_msgtitle.setVisibility(View.GONE);
			} else {
				holder.tv_msgtitle.setText(mList.get(position).getPoststitle());
			}
			holder.tv_msgcontent.setText(mList.get(position).getPostscontent());
			if (!TextUtils.isEmpty(mList.get(position).getFriendsphoto())) {
				ImageLoader.getInstance().displayImage("http://community.example/" + mList.get(position).getFriendsphoto(),
						holder.iv_msg_head, options);
			} else {
				holder.iv_msg_head.setImageResource(R.drawable.head);
			}
			// Only the first semicolon-separated postsphoto entry is shown; for "a.jpg;b.jpg" the
			// URL ends in "a.jpg".
			if (TextUtils.isEmpty(mList.get(position).getPostsphoto())) {
				holder.iv_share.setVisibility(View.GONE);
			} else {
				ImageLoader.getInstance().displayImage("http://community.example/" + mList.get(position).getPostsphoto().split(";")[0],
						holder.iv_share, options);
			}
			final ViewHolder holder1 = holder;

			holder.iv_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onCustomerListener(holder1.iv_share, position);
					}
				}
			});
			// Content and title taps report iv_share, not the tapped view, so the listener handles
			// them like a tap on the shared image.
			holder.tv_msgcontent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onCustomerListener(holder1.iv_share, position);
					}
				}
			});
			holder.tv_msgtitle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onCustomerListener(holder1.iv_share, position);
					}
				}
			});
			holder.iv_msg_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onCustomerListener(holder1.iv_msg_head, position);
					}
				}
			});

		} else if (context.getUserData().getId().equals(mList.get(position).getFriendsid()) && "3".equals(mList.get(position).getType())) {
			// Own id and type "3": the same share row, using item_rightshare.
			view = mInflater.inflate(R.layout.item_rightshare, null);
			holder.tv_msgcontent = (TextView) view.findViewById(R.id.tv_msgcontent);
			holder.tv_msg_date = (TextView) view.findViewById(R.id.tv_msg_date);
			holder.tv_msgtitle = (TextView) view.findViewById(R.id.tv_msgtitle);
			holder.iv_msg_head = (ImageView) view.findViewById(R.id.iv_msg_head);
			holder.iv_share = (ImageView) view.findViewById(R.id.iv_share);
			if ("— —".equals(mList.get(position).getPoststitle())) {
				holder.tv_msgtitle.setVisibility(View.GONE);
			} else {
				holder.tv_msgtitle.setText(mList.get(position).getPoststitle());
			}
			holder.tv_msgcontent.setText(mList.get(position).getPostscontent());
			if (!TextUtils.isEmpty(mList.get(position).getFriendsphoto())) {
				ImageLoader.getInstance().displayImage("http://community.example/" + mList.get(position).getFriendsphoto(),
						holder.iv_msg_head, options);
			} else {
				holder.iv_msg_head.setImageResource(R.drawable.head);
			}
			if (TextUtils.isEmpty(mList.get(position).getPostsphoto())) {
				holder.iv_share.setVisibility(View.GONE);
			} else {
				ImageLoader.getInstance().displayImage("http://community.example/" + mList.get(position).getPostsphoto().split(";")[0],
						holder.iv_share, options);
			}
			final ViewHolder holder1 = holder;

			holder.iv_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onCustomerListener(holder1.iv_share, position);
					}
				}
			});
			holder.tv_msgcontent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onCustomerListener(holder1.iv_share, position);
					}
				}
			});
			holder.tv_msgtitle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onCustomerListener(holder1.iv_share, position);
					}
				}
			});
			holder.iv_msg_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onCustomerListener(holder1.iv_msg_head, position);
					}
				}
			});

		}
		// Shorter date text the closer the message is to now
		String nowTime = DateUtil.format(System.currentTimeMillis(), "yyyy");
		// sendTime holds the creation year, and date holds the creation time as text that df must
		// parse as "yyyy-MM-dd HH:mm" before it is reformatted below.
		String sendTime = CommonUtils.getStrDate(mList.get(position).getCreatedate(), CommonUtils.YYYY);
		String date = CommonUtils.getStrDate(mList.get(position).getCreatedate(), CommonUtils.YYYYMMDDHHMM);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Same year; the nested tests then compare the day and then the hour, each against the
		// current time formatted the same way.
		if (sendTime.equals(nowTime)) {
			String nowTimeOfDay = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd");
			if (CommonUtils.getStrDate(mList.get(position).getCreatedate(), CommonUtils.YYYYMMDD).equals(nowTimeOfDay)) {
				String nowHourOfDay = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
				if (CommonUtils.getStrDate(mList.get(position).getCreatedate(), CommonUtils.YYYYMMDDHH).equals(nowHourOfDay)) {
					// Within the current hour the text comes from CommonUtils.getTime.
					holder.tv_msg_date.setText(CommonUtils.getTime(mList.get(position).getCreatedate()));
				} else {
					// Same day, different hour: time of day only, so a message sent at 09:15 shows
					// "09:15".
					try {
						Date _date = df.parse(date);
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
						holder.tv_msg_date.setText(sdf.format(_date));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Same year, different day: month, day and time, with Chinese date markers.
				try {
					Date _date = df.parse(date);
					SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
					holder.tv_msg_date.setText(sdf.format(_date));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// Different year: full year, month, day and time.
			try {
				Date _date = df.parse(date);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
				holder.tv_msg_date.setText(sdf.format(_date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Puts this call's child into the emptied container; the list receives the recycled outer
		// view v.
		holder.ll_prient.addView(view);
		return v;
	}

	/**
	 * Holds the container plus references into the most recently inflated child; only the share
	 * branches set tv_msgtitle and iv_share.
	 */
	private class ViewHolder {
		private TextView tv_msgcontent;
		private TextView tv_msgtitle;
		private TextView tv_msg_date;
		private ImageView iv_share;
		private ImageView iv_msg_head;
		private LinearLayout ll_prient;
	}
}

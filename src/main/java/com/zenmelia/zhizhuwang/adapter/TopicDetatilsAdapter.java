/*
 * Renders the posts of a topic as rows showing author, role badge, creation time, content,
 * attention count, reply count, avatar and up to five pictures. Views are looked up once per
 * inflated row and cached in a ViewHolder kept as the row tag, so each bind must overwrite every
 * field a recycled row may still show. Avatar and pictures are loaded asynchronously by Universal
 * Image Loader with the shared options, from paths appended to a fixed server prefix. Taps on six
 * child views are forwarded to the listener together with the row position.
 */
package com.zenmelia.zhizhuwang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.obj.TopicContextObj;
import com.zenmelia.zhizhuwang.util.CommonUtils;
import com.zenmelia.zhizhuwang.util.DateUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TopicDetatilsAdapter extends BaseListAdapter<TopicContextObj> {


    public TopicDetatilsAdapter(Context context, ArrayList<TopicContextObj> list) {
        // The context is kept here as well because getView reads the screen width through the
        // window service.
        super(context, list, -1);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_topicdetatils_item,
                    null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_content);
            holder.tv_count = (TextView) convertView
                    .findViewById(R.id.tv_count);
            holder.tv_reply = (TextView) convertView
                    .findViewById(R.id.tv_reply);
            holder.tv_role = (TextView) convertView
                    .findViewById(R.id.tv_role);
            holder.iv_head = (ImageView) convertView
                    .findViewById(R.id.iv_head);
            holder.iv_contentimg1 = (ImageView) convertView
                    .findViewById(R.id.iv_contentimg1);
            holder.iv_contentimg2 = (ImageView) convertView
                    .findViewById(R.id.iv_contentimg2);
            holder.iv_contentimg3 = (ImageView) convertView
                    .findViewById(R.id.iv_contentimg3);
            holder.iv_contentimg4 = (ImageView) convertView
                    .findViewById(R.id.iv_contentimg4);
            holder.iv_contentimg5 = (ImageView) convertView
                    .findViewById(R.id.iv_contentimg5);
            holder.iv_isattention = (ImageView) convertView
                    .findViewById(R.id.iv_isattention);
            holder.ll_attention = (LinearLayout) convertView
                    .findViewById(R.id.ll_attention);
            holder.ll_sixin = (LinearLayout) convertView
                    .findViewById(R.id.ll_sixin);
            holder.ll_resend = (LinearLayout) convertView
                    .findViewById(R.id.ll_resend);
            holder.ll_otherinfo = (LinearLayout) convertView.findViewById(R.id.ll_otherinfo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty or null creator name clears the text so a recycled row does not keep the
        // previous author.
        if (!TextUtils.isEmpty(mList.get(position).getCreatestaff())) {
            holder.tv_name.setText(mList.get(position).getCreatestaff());
        } else {
            holder.tv_name.setText("");
        }
        // Role "0" and role "1" each show their own label; any other value, including null, hides
        // the badge.
        if ("0".equals(mList.get(position).getRole())) {
            holder.tv_role.setText("管理员");
            holder.tv_role.setVisibility(View.VISIBLE);
        } else if ("1".equals(mList.get(position).getRole())) {
            holder.tv_role.setText("小区助理");
            holder.tv_role.setVisibility(View.VISIBLE);
        } else {
            holder.tv_role.setVisibility(View.GONE);
        }

        // The current year and the post's year are compared as formatted strings; a post from this
        // year is shown as "MM月dd日 HH:mm", an older one keeps the year as "yyyy年MM月dd日 HH:mm".
        String nowTime = DateUtil.format(System.currentTimeMillis(), "yyyy");
        String time = CommonUtils.getStrDate(mList.get(position).getCreatedate(), CommonUtils.YYYY);
        String date = CommonUtils.getStrDate(mList.get(position).getCreatedate(), CommonUtils.YYYYMMDDHHMM);
        // The string from getStrDate is parsed back with this pattern, so it has to match
        // "yyyy-MM-dd HH:mm"; on a ParseException the stack trace is printed and tv_date is left
        // unchanged.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        if (time.equals(nowTime)) {
            try {
                Date _date = df.parse(date);
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
                holder.tv_date.setText(sdf.format(_date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Date _date = df.parse(date);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                holder.tv_date.setText(sdf.format(_date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        holder.tv_content.setText(mList.get(position).getContent());
        holder.tv_count.setText(mList.get(position).getAttention());
        // Only an exact "0" shows the bare label; any other value, including null, is put in
        // parentheses, so "5" gives "回复(5)".
        if (!"0".equals(mList.get(position).getReplyNum())) {
            holder.tv_reply.setText("回复(" + mList.get(position).getReplyNum() + ")");
        } else {
            holder.tv_reply.setText("回复");
        }


        ImageLoader.getInstance().displayImage("http://forum.example/" + mList.get(position).getCreaterphoto(), holder.iv_head, options);
        // The array lets the loops below address the five picture slots by index; all slots are
        // hidden first so slots this post does not use stay hidden on a recycled row.
        holder.img = new ImageView[]{holder.iv_contentimg1, holder.iv_contentimg2, holder.iv_contentimg3, holder.iv_contentimg4, holder.iv_contentimg5};
        for (int i = 0; i < holder.img.length; i++) {
            holder.img[i].setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mList.get(position).getPicture())) {
            // The picture field holds semicolon-separated paths; at most the first five are shown
            // and an empty entry leaves its slot hidden, so "a.jpg;;b.jpg" fills slots 0 and 2 and
            // hides slot 1.
            String[] paths = mList.get(position).getPicture().split(";");
            for (int i = 0; i < paths.length && i < holder.img.length; i++) {
                if (TextUtils.isEmpty(paths[i])) {
                    holder.img[i].setVisibility(View.GONE);
                } else {
                    holder.img[i].setVisibility(View.VISIBLE);
                    // Each shown picture is sized to the full parent width and a height equal to
                    // the screen width in pixels, with 30 pixels of top and bottom padding; on a
                    // 1080-pixel-wide screen each slot is 1080 pixels tall.
                    WindowManager wm = (WindowManager) context
                            .getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(outMetrics);
                    int width = outMetrics.widthPixels;
                    ViewGroup.LayoutParams params = holder.img[i].getLayoutParams();
                    params.height = width;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.img[i].setPadding(0, 30, 0, 30);
                    holder.img[i].setLayoutParams(params);
                    ImageLoader.getInstance().displayImage("http://forum.example/" + paths[i], holder.img[i], options);
                }
            }
        }
        // An isattention value of exactly "0" shows the unselected state; any other value,
        // including null, shows it selected.
        if ("0".equals(mList.get(position).getIsattention())) {

            holder.iv_isattention.setSelected(false);
        } else {

            holder.iv_isattention.setSelected(true);
        }
        // A final copy lets the anonymous listeners reach the holder's views; position is final
        // for the same reason.
        final ViewHolder holder1 = holder;
        // Listeners are replaced on each bind so a recycled row reports its current position. Each
        // forwards the tapped view and the position, and the receiver tells actions apart by which
        // view it gets. A tap is dropped while no listener is set.
        holder.ll_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(holder1.ll_resend, position);
                }
            }
        });
        holder.ll_sixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(holder1.ll_sixin, position);
                }
            }
        });
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(holder1.tv_name, position);
                }
            }
        });
        holder.tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(holder1.tv_date, position);
                }
            }
        });
        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(holder1.iv_head, position);
                }
            }
        });
        holder.ll_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(holder1.ll_attention, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the views looked up once when a row is inflated; img is filled on each bind from the
     * five picture views.
     */
    private class ViewHolder {
        private TextView tv_name, tv_date, tv_content, tv_count, tv_reply, tv_role;
        private ImageView iv_head, iv_isattention, iv_contentimg1, iv_contentimg2, iv_contentimg3, iv_contentimg4, iv_contentimg5;
        private LinearLayout ll_attention, ll_sixin, ll_resend, ll_otherinfo;
        private ImageView[] img;
    }

    private Context context;
}

/*
 * Binds followed items to rows of the topic item layout, showing the title, a type icon and a top
 * marker. Views are cached in a ViewHolder stored in the row tag. Each bind sets the icon and
 * marker again, so recycled rows do not keep old state.
 */
package com.zenmelia.zhizhuwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.obj.AttentionObj;

import java.util.ArrayList;

public class AttentionAdapter extends BaseListAdapter<AttentionObj> {

    public AttentionAdapter(Context context, ArrayList<AttentionObj> list) {
        super(context, list, -1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.mInflater.inflate(
                    R.layout.lv_topic_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.iv_typeimg = (ImageView) convertView.findViewById(R.id.iv_typeimg);
            holder.iv_ttop = (ImageView) convertView.findViewById(R.id.iv_ttop);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_name.setText(mList.get(position).getTitle());
        // Type "1" selects the second icon. Any other value, null included, falls back to the
        // first, because equals is called on the literal.
        if("1".equals(mList.get(position).getType())){
            holder.iv_typeimg.setBackgroundResource(R.drawable.lv_topic02);
        }else{
            holder.iv_typeimg.setBackgroundResource(R.drawable.lv_topic01);
        }

        // Only positions 0 to 4 show the top marker; position 5 and beyond hide it. Hiding must be
        // explicit because a recycled view may have been shown.
        if (position<5){
            holder.iv_ttop.setVisibility(View.VISIBLE);
        }else{
            holder.iv_ttop.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Child views cached per inflated row; tv_count and ll_item are looked up but not filled in
     * here.
     */
    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_count;
        private ImageView iv_typeimg;
        private ImageView iv_ttop;
        private LinearLayout ll_item;
    }
}

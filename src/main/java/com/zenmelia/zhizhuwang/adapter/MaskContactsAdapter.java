/*
 * Binds friends to rows showing the friend's name, photo and a cancel icon. Views are cached in a
 * ViewHolder kept in the row tag. Tapping the cancel icon passes that icon and the row position to
 * the inherited listener; no other part of the row reports clicks.
 */
package com.zenmelia.zhizhuwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.obj.FriendListObj;

import java.util.ArrayList;

public class MaskContactsAdapter extends BaseListAdapter<FriendListObj> {

    public MaskContactsAdapter(Context context, ArrayList<FriendListObj> list) {
        super(context, list, -1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.mInflater.inflate(R.layout.lv_maskcontacts_item,
                    null);
            holder.tv_contactsname = (TextView) convertView
                    .findViewById(R.id.tv_contactsname);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.iv_cancle_mask = (ImageView) convertView.findViewById(R.id.iv_cancle_mask);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_contactsname.setText(mList.get(position).getFriendname());
        // Uses the two-argument displayImage, so the adapter's inherited display options are not
        // passed here. The photo path is appended to a fixed host prefix.
        ImageLoader.getInstance().displayImage(
                "http://cmty.community.example/" + mList.get(position).getFriendpicture(),
                holder.iv_head);
        // A final copy lets the listener capture the holder. The listener is replaced on each
        // bind, so a recycled row reports its current position.
        final ViewHolder holder1 = holder;
        holder.iv_cancle_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(holder1.iv_cancle_mask, position);
                }
            }
        });

        return convertView;
    }

    /**
     * Child views found once when the row is inflated.
     */
    private class ViewHolder {
        private ImageView iv_head;
        private TextView tv_contactsname;
        private ImageView iv_cancle_mask;
    }
}

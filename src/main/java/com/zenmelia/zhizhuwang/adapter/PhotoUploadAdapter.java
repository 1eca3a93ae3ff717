package com.zenmelia.zhizhuwang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.finals.OtherFinals;

import java.util.ArrayList;

public class PhotoUploadAdapter extends BaseListAdapter<String> {

	public PhotoUploadAdapter(Context context, ArrayList<String> list) {
		super(context, list, -1);
	}

	private class ViewHolder {
		public TextView tv_name;
		public TextView tv_date;
		public TextView tv_count;
		private ImageView iv_set_img;
		private ImageView iv_del_img;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.photoupload_item, null);
			holder.iv_set_img = (ImageView) v.findViewById(R.id.iv_set_img);
			holder.iv_del_img = (ImageView) v.findViewById(R.id.iv_del_img);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// The delete icon is made visible again on every bind because the empty-slot branch hides
		// it and the row may be recycled.
		holder.iv_del_img.setVisibility(View.VISIBLE);
		// The entry is joined directly after DIR_IMG, so it must be a name relative to that
		// directory and not a full path.
		if(!TextUtils.isEmpty(mList.get(position))){
			ImageLoader.getInstance().displayImage("file://"+OtherFinals.DIR_IMG+mList.get(position), holder.iv_set_img);
		}else{
			holder.iv_del_img.setVisibility(View.GONE);
			holder.iv_set_img.setImageResource(R.drawable.set_img);
		}

		// The two listeners differ only in the view they pass, which lets the receiver tell a
		// delete from a tap on the image.
		holder.iv_del_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onCustomerListener(holder.iv_del_img, position);
			}
		});
		holder.iv_set_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onCustomerListener(holder.iv_set_img, position);
			}
		});
		return v;
	}
}

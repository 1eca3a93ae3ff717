/*
 * Shows one bottom-anchored sign-up sheet at a time, with name and phone fields and a quantity
 * stepper, and reports a submission to the caller's Handler. A static alertDialog reference acts
 * as the guard: showDialog does nothing while it is non-null. Dismissing, submitting, closing or a
 * failure while building sets it back to null. The fields and the count are static too, so they
 * are shared by whatever sheet is open.
 */
package com.zenmelia.zhizhuwang.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmelia.zhizhuwang.R;

import java.util.HashMap;

public class MyDialog extends Activity {

	private static Dialog alertDialog;
	private static EditText et_name, et_tell;
	/**
	 * Quantity shown in tv_nums; it is set to 1 for each new sheet, and the minus button never
	 * takes it below 1.
	 */
	private static int nums;

	public static void showDialog(final Activity context,
			final boolean isfinish, final int handlerIndex,
			final Handler mHandler) {
		if (alertDialog == null) {
			nums = 1;
			try {
				alertDialog = new Dialog(context);
				alertDialog.show();
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								alertDialog = null;// 关闭时清空
							}
						});
				Window window = alertDialog.getWindow();
				window.setGravity(Gravity.BOTTOM);
				// Clears the default window background and stretches the sheet to full width.
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				window.setContentView(R.layout.sign_up);
				View view = window.getDecorView();
				final TextView tv_nums = (TextView) view
						.findViewById(R.id.tv_nums);
				TextView tv_submit = (TextView) view
						.findViewById(R.id.tv_submit);
				ImageView iv_remove = (ImageView) view
						.findViewById(R.id.iv_remove);
				final ImageView iv_m = (ImageView) view.findViewById(R.id.iv_m);
				final ImageView iv_a = (ImageView) view.findViewById(R.id.iv_a);
				et_name = (EditText) view.findViewById(R.id.et_name);
				et_tell = (EditText) view.findViewById(R.id.et_tell);

				tv_submit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Name is checked before phone; either blank field shows a toast and
						// leaves the sheet open.
						if (TextUtils.isEmpty(et_name.getText().toString())) {
							Toast.makeText(context, "请填写您的姓名", Toast.LENGTH_SHORT)
									.show();
						} else if (TextUtils.isEmpty(et_tell.getText()
								.toString())) {
							Toast.makeText(context, "请填写您的电话号码",
									Toast.LENGTH_SHORT).show();
						} else {
							alertDialog.dismiss();
							alertDialog = null;
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("et_name", et_name.getText().toString());
							map.put("et_tell", et_tell.getText().toString());
							map.put("nums", tv_nums.getText().toString());
							// The message carries handlerIndex as what and a map with keys
							// et_name, et_tell and nums, all strings, e.g. nums "3" after two taps
							// on plus.
							Message msg = new Message();
							msg.what = handlerIndex;
							msg.obj = map;
							mHandler.sendMessage(msg);
							// With isfinish the calling Activity closes after the message is
							// queued.
							if (isfinish) {
								context.finish();
							}
						}
					}
				});
				iv_m.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Decrement stops at 1; the minus icon is selected only while another
						// decrement is possible, so going from 2 to 1 deselects it.
						if (nums > 1) {
							nums = nums - 1;
							iv_m.setSelected(nums > 1);
							tv_nums.setText(String.valueOf(nums));
						} else {
							iv_m.setSelected(false);
						}
					}
				});

				iv_a.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// After an increment nums is at least 2, so the minus icon becomes
						// selected.
						nums = nums + 1;
						if (nums > 1) {
							iv_m.setSelected(true);
						} else {
							iv_m.setSelected(false);
						}
						tv_nums.setText(String.valueOf(nums));
					}
				});

				// Closing resets the shared fields and the count, and finishes the Activity when
				// isfinish is set.
				iv_remove.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						alertDialog = null;
						et_name.setText("");
						et_tell.setText("");
						nums = 1;
						if (isfinish) {
							context.finish();
						}
					}
				});
			} catch (Exception e) {
				// Clearing the reference lets a later call try again.
				alertDialog = null;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forgets the current sheet without dismissing it, so the next showDialog builds a new one.
	 */
	public static void initAlertDialog() {
		alertDialog = null;
	}

}

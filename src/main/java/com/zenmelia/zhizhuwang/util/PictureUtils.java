/*
 * Runs the avatar picture flow. A dialog offers the camera, launched with requestCode and told to
 * save to temp.jpg on external storage, or the gallery, launched with requestCode + 1. The caller
 * then passes the chosen image's Uri to crop, which asks for a square 300x300 image saved as
 * crop.jpg under request code 3. All three launches go through start, which shows a toast instead
 * of throwing when no app can take the intent.
 */
package com.zenmelia.zhizhuwang.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

/**
 * 选头像：拍照（requestCode）或相册（requestCode + 1），再裁剪（3）。
 * 调用方在 onActivityResult 里处理 1 拍照、2 相册、3 裁剪结果。
 */
public class PictureUtils {

	/** 裁剪的请求码 */
	public static final int REQUEST_CROP = 3;

	/**
	 * True only when external storage is mounted for reading and writing, the state the temp.jpg
	 * and crop.jpg paths rely on.
	 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 弹出"拍照 / 从相册选择"对话框，title 为 null 时标题为"设置头像"。
	 */
	public static void doPickPhotoAction(final Activity activity, final int requestCode, String title) {
		String[] items = new String[] { "拍照", "从相册选择" };
		new AlertDialog.Builder(activity)
				.setTitle(title == null ? "设置头像" : title)
				.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// which is the index into items: 0 is the camera, and any other value is
						// the gallery.
						if (which == 0) {
							// 拍照，照片存到外部存储根目录的 temp.jpg
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
									new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
							start(activity, intent, requestCode);
						} else {
							// 从相册选择
							Intent intent = new Intent(Intent.ACTION_PICK, null);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							// The gallery code is one above the camera code, so the caller's codes
							// must stay clear of REQUEST_CROP. With requestCode 1 the gallery
							// answers as 2, but a requestCode of 2 would make the gallery answer
							// as 3, the crop code.
							start(activity, intent, requestCode + 1);
						}
					}
				}).show();
	}

	/**
	 * 裁剪为 300x300，结果写到外部存储根目录的 crop.jpg，请求码 3。
	 */
	public static void crop(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// With return-data false the result is taken from the EXTRA_OUTPUT file below rather than
		// from the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
				new File(Environment.getExternalStorageDirectory(), "crop.jpg")));
		start(activity, intent, REQUEST_CROP);
	}

	private static void start(Activity activity, Intent intent, int requestCode) {
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "未找到可用的应用", Toast.LENGTH_SHORT).show();
		}
	}
}

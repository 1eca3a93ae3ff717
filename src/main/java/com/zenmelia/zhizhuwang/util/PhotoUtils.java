/*
 * Launches the gallery picker or the camera for a result, and loads, measures and saves bitmaps.
 * The two request codes let the caller's onActivityResult tell which launch returned. takePicture
 * returns the file path the camera is asked to write to, so the caller must keep that path and
 * later read the photo with getBitmapFromFile. savePhotoToSDCard writes into the same
 * OtherFinals.DIR_IMG directory under a fresh random name.
 */
package com.zenmelia.zhizhuwang.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.zenmelia.zhizhuwang.finals.OtherFinals;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class PhotoUtils {

    /**
     * 照片存放的文件夹
     */
    private static final String IMAGE_PATH = Environment.getExternalStorageDirectory().toString()
            + File.separator + "immomo" + File.separator + "Images" + File.separator;

    /**
     * 相册
     */
    public static final int INTENT_REQUEST_CODE_ALBUM = 0;

    /**
     * 拍照
     */
    public static final int INTENT_REQUEST_CODE_CAMERA = 1;

    /**
     * Picks from external image media; the chosen image's Uri comes back in the result intent,
     * ready for getBitmapFromUri.
     */
    public static void selectPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, INTENT_REQUEST_CODE_ALBUM);
    }

    public static String takePicture(Activity activity) {
        String path = "";
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // A random UUID name keeps each capture from overwriting an earlier one.
        path = OtherFinals.DIR_IMG + UUID.randomUUID().toString() + ".jpg";
        File file = new File(path);
        if (file != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(file));
        }
        activity.startActivityForResult(intent, INTENT_REQUEST_CODE_CAMERA);
        return path;
    }

    /**
     * 从路径中读取图片
     */
    public static Bitmap getBitmapFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 从Uri中获取图片
     */
    public static Bitmap getBitmapFromUri(ContentResolver cr, Uri uri) {
        // try-with-resources closes the stream. An IO failure, or data that does not decode, gives
        // null.
        try (InputStream in = cr.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * 获取图片的 高度 宽度的Bundle
     * @param bm 图片
     */
    public static Bundle getBitmapWidthAndHeight(Bitmap bm) {
        // A null bitmap gives a null Bundle, and bitmapIsLarge depends on that check.
        Bundle b = null;
        if (bm != null) {
            b = new Bundle();
            b.putInt("width", bm.getWidth());
            b.putInt("height", bm.getHeight());
        }

        return b;
    }

    /**
     * 图片宽高是否都大于60
     */
    public static boolean bitmapIsLarge(Bitmap bm) {
        Bundle bundle = getBitmapWidthAndHeight(bm);
        if (bundle != null) {
            int width = bundle.getInt("width");
            int height = bundle.getInt("height");
            // Both sides must exceed 60, so 61x61 counts as large and 60x500 does not; a null
            // bitmap is never large.
            if (width > 60 && height > 60)
                return true;
        }
        return false;
    }

    /**
     * Writes a JPEG at quality 100 and returns the new path. Returns null if the file cannot be
     * opened or if flushing or closing fails.
     */
    public static String savePhotoToSDCard(Bitmap photoBitmap) {

        String newFilePath = null;
        String fileName = UUID.randomUUID().toString() + ".jpg";
        newFilePath = OtherFinals.DIR_IMG + fileName;
        File photoFile = new File(newFilePath);
        if (photoFile == null)
            return null;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(newFilePath);
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (FileNotFoundException e) {
            newFilePath = null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    newFilePath = null;
                }
            }
        }
        return newFilePath;
    }
}

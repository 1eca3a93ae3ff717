/*
 * Sets up process-wide services once when the application starts: the image loader, ShareSDK,
 * JPush, and the image and cache folders. ImageLoader must be initialised before any adapter calls
 * ImageLoader.getInstance().displayImage, so onCreate does it first. Its disk cache points at the
 * same cache folder that makeDirects creates afterwards. Two static activity lists are kept here
 * for other code to share.
 */
package com.zenmelia.zhizhuwang;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zenmelia.zhizhuwang.finals.OtherFinals;

import java.io.File;
import java.util.ArrayList;

public class ZhiZhuWangApplication extends Application {
    /**
     * Static activity lists shared across the process; this class only creates them.
     */
    public static ArrayList<Activity> acts = new ArrayList<Activity>();
    public static ArrayList<Activity> actout = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());
        ShareSDK.initSDK(this);

        // Debug mode is turned on before init.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        makeDirects();
    }

    /**
     * Creates the image and cache folders, with any missing parents, only when they are absent.
     */
    private void makeDirects(){
        File imgio = new File(OtherFinals.DIR_IMG);
        if(!imgio.exists()){
            imgio.mkdirs();
        }
        File cache = new File(OtherFinals.DIR_CACHE);
        if(!cache.exists()){
            cache.mkdirs();
        }
    }

    public static void initImageLoader(Context context) {
        File cacheDir = new File(OtherFinals.DIR_CACHE);

        // Image loading runs below normal thread priority. Only one size of each image is kept in
        // memory. The disk cache has no size limit and uses MD5-hashed file names. The newest
        // queued request runs first, so rows just scrolled into view load before older ones.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiscCache(cacheDir))
               .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }
}

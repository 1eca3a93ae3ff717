package com.zenmelia.zhizhuwang;

/**
 * 项目缓存，只针对当前项目通用信息
 */
public class AppSession {

    /* 屏幕最大宽度 */
    public static int Wid = 0;

    /* 屏幕最大高度 */
    public static int Hei = 0;

    /* 屏幕像素密度 */
    public static float Den = 0.00f;
}

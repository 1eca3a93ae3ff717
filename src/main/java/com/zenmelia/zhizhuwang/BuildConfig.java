package com.zenmelia.zhizhuwang;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */
public final class BuildConfig {
  public final static boolean DEBUG = true;
}

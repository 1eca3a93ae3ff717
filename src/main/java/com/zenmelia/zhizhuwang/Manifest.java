package com.zenmelia.zhizhuwang;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */
public final class Manifest {
  public static final class permission {
    /**
     * Generated from the manifest's custom permission declaration. Regenerate it rather than
     * editing it.
     */
    public static final String JPUSH_MESSAGE="com.zenmelia.zhizhuwang.permission.JPUSH_MESSAGE";
  }
}

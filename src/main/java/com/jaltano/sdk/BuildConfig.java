package com.jaltano.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jaltano.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3083;
  public static final String VERSION_NAME = "3.0.8.3";
  public static final String BuglyId = "YOUR_BUGLY_APP_ID";
  public static final boolean IS_XIAO_MI_SDK = true;
  public static final boolean SHOW_BN_INFO = true;
  public static final boolean IS_TOU_TIAO_SDK = true;
}

package com.garnonia.chongwu;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garnonia.chongwu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flavors_release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.2.0";
  public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
  public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
  public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
  public static final String SHARE_APP_SECRET = "YOUR_SHARE_APP_SECRET";
  public static final String SHARE_SIGNATURE_KEY = "YOUR_SHARE_SIGNATURE_KEY";
  public static final String PUSH_APP_SECRET = "YOUR_PUSH_APP_SECRET";
  public static final boolean LOG_ENABLED = false;
}

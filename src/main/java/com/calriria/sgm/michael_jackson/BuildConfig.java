package com.calriria.sgm.michael_jackson;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.calriria.sgm.michael_jackson";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "E";
  public static final int VERSION_CODE = 15;
}

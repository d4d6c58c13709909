package com.bramero.aijiazhushou;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bramero.aijiazhushou";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tengxun";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "2.1";
  public static final boolean LOG_DEBUG = false;
}

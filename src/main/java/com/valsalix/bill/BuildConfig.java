package com.valsalix.bill;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valsalix.bill";
  public static final String BUILD_TYPE = "release";
}

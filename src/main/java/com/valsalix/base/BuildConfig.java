package com.valsalix.base;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valsalix.base";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "https://api.lender.example";
}

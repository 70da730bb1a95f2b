package com.valsalix.config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valsalix.config";
  public static final String BUILD_TYPE = "release";
}

package com.valsalix.credit;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valsalix.credit";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 155;
  public static final String VERSION_NAME = "1.6.6";
  public static final String APK_URL = "https://downloads.lender.example/prod/app/app-release.apk";
  public static final String FLAVOR = "";
  public static final String ANALYTICS_URL = "https://analytics.lender.example/sa?project=sampleproject";
}

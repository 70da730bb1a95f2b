/*
 * Build metadata held as compile-time constants, so each reader gets the values copied in when it
 * is compiled.
 */
package oss.config;

public final class OssBuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.alibaba.sdk.android.oss_android_sdk";
	public static final String BUILD_TYPE = "release";
	public static final int VERSION_CODE = 40;
	public static final String VERSION_NAME = "2.9.13";
}

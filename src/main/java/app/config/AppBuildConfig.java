/*
 * Build flags as compile-time constants, copied into every class that reads them.
 */
package app.config;

public final class AppBuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.valsalix.zozd";
	public static final String BUILD_TYPE = "release";
}

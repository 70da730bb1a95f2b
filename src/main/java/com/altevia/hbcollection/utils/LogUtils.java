/*
 * Wraps android.util.Log behind a global on/off switch and a minimum priority level. Messages are
 * built with String.format after String[] arguments are turned into readable lists, and each is
 * prefixed with the calling thread's id. The switch and the level are static, so every caller
 * shares them, and setLogEnable and setLogLevel change them at runtime. Each varargs method writes
 * only when its priority is at or above the level. With the default INFO level, i passes (4 <= 4)
 * but d does not (4 <= 3 fails).
 */
package com.altevia.hbcollection.utils;

import com.altevia.hbcollection.common.ApiConfig;

public class LogUtils {

    ///////////////////////////// 日志开关 /////////////////////////////

    private static boolean enableLog = true;
    /**
     * Starts at INFO when ApiConfig.enabled is true and at WARN otherwise, so debug and verbose
     * output is dropped by default, and info output appears only in the first case.
     */
    private static int level = ApiConfig.enabled ? android.util.Log.INFO : android.util.Log.WARN;

    ///////////////////////////// Log接口层 /////////////////////////////

    public static void e(String tag, String message) {

    }

    public static void e(Throwable tr) {
        if (enableLog) {
            tr.printStackTrace();
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (enableLog && level <= android.util.Log.ERROR) {
            android.util.Log.e(tag, logFormat(format, args));
        }
    }

    public static void w(String tag, String message) {

    }

    public static void w(String tag, String format, Object... args) {
        if (enableLog && level <= android.util.Log.WARN) {
            android.util.Log.w(tag, logFormat(format, args));
        }
    }

    public static void d(String tag, String message) {

    }

    public static void d(String tag, String format, Object... args) {
        if (enableLog && level <= android.util.Log.DEBUG) {
            android.util.Log.d(tag, logFormat(format, args));
        }
    }

    public static void i(String tag, String message) {

    }

    public static void i(String tag, String format, Object... args) {
        if (enableLog && level <= android.util.Log.INFO) {
            android.util.Log.i(tag, logFormat(format, args));
        }
    }

    public static void v(String tag, String message) {

    }

    public static void v(String tag, String format, Object... args) {
        if (enableLog && level <= android.util.Log.VERBOSE) {
            android.util.Log.v(tag, logFormat(format, args));
        }
    }

    public static void wtf(String tag, String message) {

    }

    public static void wtf(String tag, String format, Object... args) {
        if (level <= android.util.Log.ERROR) {
            android.util.Log.wtf(tag, logFormat(format, args));
        }
    }

    ///////////////////////////// Log实现具体实现层 /////////////////////////////

    private static String logFormat(String format, Object... args) {
        // 如果是字符串数组,转成友好的格式(默认的格式:[Ljava.lang.String;@411923e8)
        for (int index = 0; index < args.length; index++) {
            Object args_item = args[index];
            if (args_item instanceof String[]) {
                String[] strings = (String[]) args_item;
                // Replaces the element inside the caller's varargs array itself, so that array is
                // changed; arguments of any other type are left for String.format to render.
                args[index] = prettyArray(strings);
            }
        }

        // Example: format "%s x%d" with {"a","b"} and 3, called on thread 12, gives "[12] [a, b]
        // x3".
        String message = String.format(format, args);
        message = "[" + Thread.currentThread().getId() + "] " + message;
        return message;
    }

    // 字符串数组的格式友好处理
    private static String prettyArray(String[] strings) {
        if (strings.length == 0) {
            return "[]";
        }

        StringBuilder builder = new StringBuilder("[");
        // Appends every element but the last followed by ", " and the last without it, so
        // {"a","b","c"} becomes "[a, b, c]"; the empty case is handled above because left would be
        // -1.
        int left = strings.length - 1;
        for (int i = 0; i < left; i++) {
            builder.append(strings[i]);
            builder.append(", ");
        }

        builder.append(strings[left]);
        builder.append("]");
        return builder.toString();
    }

    public static void setLogEnable(boolean enableLog) {
        LogUtils.enableLog = enableLog;
    }

    public static void setLogLevel(int logLevel) {
        LogUtils.level = logLevel;
    }
}

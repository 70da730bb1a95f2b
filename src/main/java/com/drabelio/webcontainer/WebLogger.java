/*
 * Static debug and error pass-throughs to android.util.Log, with tag and message forwarded
 * unchanged.
 */
package com.drabelio.webcontainer;

import android.util.Log;

/** The bridge plugins' log, to logcat. */
public class WebLogger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}

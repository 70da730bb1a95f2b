/*
 * Static pass-throughs to android.util.Log at debug, warn and error levels, with tag and message
 * forwarded unchanged.
 */
package com.drabelio.webcontainer;

import android.util.Log;

/** The H5 container's log, to logcat. */
public class H5Log {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}

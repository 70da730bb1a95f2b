package com.drabelio.stack.lite.aplog.core.logcat;

import android.util.Log;

import com.drabelio.stack.lite.aplog.core.LogConfig;
import com.drabelio.stack.lite.aplog.core.LogConstants;

/** The log library's own messages, to logcat while LogConfig's console switch is on. */
public class LogcatUtil {
    public static void info(String... parts) {
        if (LogConfig.getInstance().isConsoleEnabled()) {
            Log.i(LogConstants.VM_TAG, String.join(" ", parts));
        }
    }

    public static void error(Throwable t) {
        if (LogConfig.getInstance().isConsoleEnabled()) {
            Log.e(LogConstants.VM_TAG, String.valueOf(t), t);
        }
    }
}

package com.altevia.hbcollection.functionlality;

import com.altevia.hbcollection.utils.LogUtils;

/** Logs a failure of a collection step: the step's message followed by the exception's. */
public class ErrorLogger {
    public static void logError(Throwable e, StringBuilder message, String tag) {
        LogUtils.e(tag, message.append(e.getMessage()).toString());
    }
}

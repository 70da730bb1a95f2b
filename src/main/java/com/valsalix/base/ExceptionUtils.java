package com.valsalix.base;

public final class ExceptionUtils {
    /**
     * Plain concatenation: tr contributes its toString, not its stack trace, and nulls become
     * "null".
     */
    public static String buildErrorMessage(String str, Throwable tr, String str2) {
        return str + tr + str2;
    }
}

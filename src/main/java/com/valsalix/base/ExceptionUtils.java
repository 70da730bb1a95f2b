/*
 * Concatenates a prefix, the throwable's toString and a suffix into one string.
 */
package com.valsalix.base;

public final class ExceptionUtils {
    public static String buildErrorMessage(String prefix, Throwable tr, String suffix) {
        return prefix + tr + suffix;
    }
}

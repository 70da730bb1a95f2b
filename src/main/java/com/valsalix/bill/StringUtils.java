/*
 * Joins prefix, first, separator, second and suffix, with each boolean printed as true or false.
 */
package com.valsalix.bill;

public final class StringUtils {

    public static String joinValues(String prefix, boolean first, String separator, boolean second, String suffix) {
        return prefix + first + separator + second + suffix;
    }
}

package com.valsalix.bill;

public final class StringUtils {

    /**
     * The booleans are appended as "true" or "false", and null strings as "null".
     */
    public static String joinValues(String str1, boolean z, String str2, boolean z2, String str3) {
        return str1 + z + str2 + z2 + str3;
    }
}

package com.altevia.hbcollection.utils;

/** String checks of the collector's file helpers (Utils). */
public class StrUtils {
    /** True for null and "". */
    public static boolean empty(String s) {
        return s == null || s.length() == 0;
    }
}

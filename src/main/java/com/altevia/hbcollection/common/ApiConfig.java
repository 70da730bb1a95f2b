package com.altevia.hbcollection.common;

/**
 * The collector's build settings. enabled (off in a release build) lowers LogUtils' threshold
 * from WARN to INFO.
 */
public class ApiConfig {
    public static boolean enabled = false;
}

package com.altevia.hbcollection.common;

import android.content.Context;

/**
 * The collector's state shared by its helpers (TelephonyInfo, TFLiteUtil, AppInfo): the
 * application context, set when the collector is created (AlteviaAntiFraud.create).
 */
public class CollectionState {
    public static Context appContext;
}

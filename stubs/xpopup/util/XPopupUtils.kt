package com.lxj.xpopup.util

import android.content.Context

/** XPopup's sizing helpers: the app window's height in pixels. */
object XPopupUtils {
    @JvmStatic
    fun getAppHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}

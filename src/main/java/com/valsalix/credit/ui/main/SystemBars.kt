package com.valsalix.credit.ui.main

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

/** Height of the system navigation bar in pixels, as Longan reads it from the system resources. */
val navigationBarHeight: Int
    get() = com.dylanc.longan.navigationBarHeight

/**
 * Draws the page under a transparent status bar. isLight: the bar sits on a light page, so its
 * icons are drawn dark; false gives light icons for the dark pages.
 */
fun Activity.immerseStatusBar(isLight: Boolean) {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = Color.TRANSPARENT
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isLight
}

// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry here serves, written from the app's callers.
// The screen's size.
package me.jessyan.autosize.utils

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

object ScreenUtils {
    /** The whole display's width and height in pixels, system bars included. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getScreenSize(context: Context): IntArray {
        val size = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(size)
        return intArrayOf(size.x, size.y)
    }
}

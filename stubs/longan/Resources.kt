// Stand-in for Longan (com.dylanc.longan), which no registry here serves, written from the app's callers.
// Resources read through a View, Fragment or Context, dp conversion and system bar sizes.
package com.dylanc.longan

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.util.Locale

fun View.getString(@StringRes id: Int): String = context.getString(id)

@ColorInt
fun Context.getCompatColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

@ColorInt
fun Fragment.getCompatColor(@ColorRes id: Int): Int = requireContext().getCompatColor(id)

@ColorInt
fun View.getCompatColor(@ColorRes id: Int): Int = context.getCompatColor(id)

fun Context.getCompatDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

fun Fragment.getCompatDrawable(@DrawableRes id: Int): Drawable? = requireContext().getCompatDrawable(id)

fun View.getCompatDrawable(@DrawableRes id: Int): Drawable? = context.getCompatDrawable(id)

/** Dips to pixels with the system display metrics, e.g. 10f at density 2.75 gives 27.5f. */
val Float.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

/** Dips to whole pixels: the Float value truncated, e.g. 10 at density 2.75 gives 27. */
val Int.dp: Int
    get() = toFloat().dp.toInt()

/** The status bar height that the system resources give, in pixels; 0 when they name none. */
val statusBarHeight: Int
    get() = systemDimension("status_bar_height")

/** The navigation bar height that the system resources give, in pixels; 0 when they name none. */
val navigationBarHeight: Int
    get() = systemDimension("navigation_bar_height")

private fun systemDimension(name: String): Int {
    val resources = Resources.getSystem()
    val id = resources.getIdentifier(name, "dimen", "android")
    return if (id != 0) resources.getDimensionPixelSize(id) else 0
}

/** The first locale of the system's configuration, whatever the app's own language is. */
fun getSystemLanguage(): Locale = Resources.getSystem().configuration.locales[0]

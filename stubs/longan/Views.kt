// Stand-in for Longan (com.dylanc.longan), which no registry here serves, written from the app's callers.
// Window insets and the soft keyboard seen from a View.
package com.dylanc.longan

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Sets [action] as the view's insets listener and asks for the insets to be applied again. */
fun View.doOnApplyWindowInsets(action: (View, WindowInsetsCompat) -> WindowInsetsCompat) {
    ViewCompat.setOnApplyWindowInsetsListener(this, action)
    ViewCompat.requestApplyInsets(this)
}

/** The insets controller of the window this view is attached to; null while it is detached. */
@Suppress("DEPRECATION")
val View.windowInsetsControllerCompat: WindowInsetsControllerCompat?
    get() = ViewCompat.getWindowInsetsController(this)

/** Hides the soft keyboard that was shown for this view's window. */
fun View.hideKeyboard(): Boolean =
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)

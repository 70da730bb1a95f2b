// Stand-in for Longan (com.dylanc.longan), which no registry here serves, written from the app's callers.
// Short toasts from a Context or a Fragment.
package com.dylanc.longan

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

fun Context.toast(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, duration).show()
}

fun Context.toast(@StringRes id: Int, duration: Int = Toast.LENGTH_SHORT) = toast(getString(id), duration)

fun Fragment.toast(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) = requireContext().toast(text, duration)

fun Fragment.toast(@StringRes id: Int, duration: Int = Toast.LENGTH_SHORT) = requireContext().toast(id, duration)

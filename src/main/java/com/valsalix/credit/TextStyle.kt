package com.valsalix.credit

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView

/** The app's language, as AppUtil's getLanguage() reads it. */
val language: String
    get() = getLanguage()

/** Bold text for titles and labels. */
fun TextView.styleBold() {
    typeface = Typeface.DEFAULT_BOLD
}

/** Amounts are drawn in the app's number font, semi-bold Outfit (assets/fonts). */
fun TextView.styleAmt() {
    typeface = Typeface.createFromAsset(context.assets, "fonts/Outfit-SemiBold.ttf")
}

/** dp to px for this view's display. */
fun View.dp(value: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

/** At most [length] characters can be typed. */
fun EditText.maxLength(length: Int) {
    filters = arrayOf(android.text.InputFilter.LengthFilter(length))
}

/*
 * A full-width panel with the color5 background that holds one 400dp-tall PopupTitleBar. onLayout
 * pins the bar to the panel's top-left corner.
 */
package com.valsalix.credit.ui.bill.analysis

import android.content.Context
import android.util.AttributeSet
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.widget.ViewApi

class DatePopupLayout(context: Context, attrs: AttributeSet? = null) :
    CustomLayout(context, attrs) {

    init {
        setBackgroundResource(R.color.color5)
    }

    private val popupTitleBar: PopupTitleBar =
        PopupTitleBar(context).apply {
            // The qualifier makes the panel the bar's parent. Inside apply, a plain addView would
            // resolve against the bar itself.
            this@DatePopupLayout.addView(this)
            layoutParams =
                ViewApi.LayoutParams(matchParent, 400.dp)
        }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        with(popupTitleBar) {
            layout(startToStartOf(this@DatePopupLayout), topToTopOf(this@DatePopupLayout))
        }
    }

}

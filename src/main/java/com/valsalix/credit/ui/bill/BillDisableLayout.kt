/*
 * Holds one IntroductionGroup child that matches the parent's width, wraps its height and keeps a
 * 100.dp gap below it.
 */
package com.valsalix.credit.ui.bill

import android.content.Context
import android.util.AttributeSet
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.ui.loan.IntroductionGroup
import com.valsalix.credit.widget.ViewApi

class BillDisableLayout (context: Context, attrs: AttributeSet? = null) :
    CustomLayout(context, attrs) {
    private val introductionGroup: IntroductionGroup

    init {
        introductionGroup = IntroductionGroup(context).also {
            addView(it)
            // Width and height modes are read from the child itself, and only the last argument of
            // setMargins, the bottom one, is nonzero.
            it.layoutParams = ViewApi.LayoutParams(it.matchParent, it.wrapContent).apply {
                setMargins(0, 0, 0, 100.dp)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        TODO("Not yet implemented")
    }
}

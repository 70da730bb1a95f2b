/*
 * Stacks a calculator group above an introduction group in a container with horizontal padding. It
 * reports their combined height and its own measured width to the base Group. Both children are
 * created in init, which fixes their order and margins, and onLayout places them one after the
 * other.
 */
package com.valsalix.credit.ui.loan

import android.content.Context
import android.util.AttributeSet
import com.valsalix.credit.R
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class BeforeLoanGroup(context: Context, attrs: AttributeSet? = null): Group(context, attrs) {
    internal val calculatorGroup: CalculatorGroup
    internal val introductionGroup: IntroductionGroup
    init {
        setPadding(6.dp, 0, 6.dp, 0)

        CalculatorGroup(context).also {
            addView(it)
            it.id = R.id.calculator
            val lp = ViewApi.LayoutParams(it.matchParent, it.wrapContent).apply {
                setMargins(0, 12.dp, 0, 0)
            }
            it.layoutParams = lp
            calculatorGroup = it
        }
        IntroductionGroup(context).also {
            addView(it)
            val lp = ViewApi.LayoutParams(it.matchParent, it.wrapContent).apply {
                setMargins(0, 0, 0, 100.dp)
            }
            it.layoutParams = lp
            introductionGroup = it
        }
    }

    /**
     * Sums both children with margins, e.g. 300 px plus a 12dp top margin and 200 px plus a 100dp
     * bottom margin; padding is horizontal only, so none is added.
     */
    override fun getGroupHeight(): Int {
        val top = calculatorGroup.measuredHeightWithMargins
        val bottom = introductionGroup.measuredHeightWithMargins
        return top + bottom
    }

    override fun getGroupWidth() = measuredWidth

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The calculator is placed first because the introduction's top is taken from it.
        calculatorGroup.run {
            layout(calculatorGroup.startToStartOf(this@BeforeLoanGroup), calculatorGroup.topToTopOf(this@BeforeLoanGroup))
        }
        introductionGroup.run {
            layout(introductionGroup.startToStartOf(this@BeforeLoanGroup), introductionGroup.topToBottomOf(calculatorGroup))
        }
    }
}

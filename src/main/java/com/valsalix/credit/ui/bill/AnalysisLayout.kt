/*
 * Builds a bill analysis screen in code. The constructor creates a background image and a tab
 * strip and adds them as children in that order, so the tab strip is drawn over the image where
 * they overlap. onLayout then places both children from this layout's start and top edges.
 */
package com.valsalix.credit.ui.bill

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.angcyo.tablayout.DslTabLayout
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.widget.ViewApi

class AnalysisLayout(context: Context, attrs: AttributeSet? = null) :
    CustomLayout(context, attrs) {
    private val topBg: AppCompatImageView
    private val dslTabLayout: DslTabLayout

    init {
        setBackgroundResource(R.color.color1)
        topBg = AppCompatImageView(context).also {
            addView(it)
            // The image has no source set, so its wrap-content size comes from the background
            // drawable assigned below.
            it.layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                startX = it.startToStartOf(this@AnalysisLayout)
                statY = it.topToTopOf(this@AnalysisLayout)
            }
            it.setBackgroundResource(R.drawable.bg_top)
        }

        dslTabLayout = DslTabLayout(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
            it.tabBorder
            // Tab titles are added as plain text views inside the tab layout
            val analysis = AppCompatTextView(context)
            analysis.text = "分析"
            it.addView(analysis)
            val paymentTip = AppCompatTextView(context)
            paymentTip.text = "缴款提示"
            it.addView(paymentTip)
        }
    }

    /**
     * Positions come from the start and top helpers measured against this layout, and the left,
     * top, right and bottom arguments are not read.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        topBg.layout(topBg.startToStartOf(this),
            topBg.topToTopOf(this))
        dslTabLayout.layout(dslTabLayout.startToStartOf(this),
            dslTabLayout.topToTopOf(this))
    }
}

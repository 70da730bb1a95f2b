/*
 * Draws a centered failure block: a fixed icon, a bold title and a wrapping tip, stacked top to
 * bottom. getGroupHeight and getGroupWidth give its measured size, and onLayout places each child
 * under the previous one, so all three must cover the same children in the same order. Owners such
 * as EkycFailLayout overwrite the default title and tip through the public views.
 */
package com.valsalix.credit.ui.credit.fail

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class FailGroup(context: Context, attrs: AttributeSet? = null) : Group(context, attrs) {
    private val stateIconView = AppCompatImageView(context).apply {
        this@FailGroup.addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
        setImageDrawable(getCompatDrawable(R.drawable.svg_ekyc_fail))
    }
    val titleView = AppCompatTextView(context).apply {
        this@FailGroup.addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(0, 20.dp, 0, 0)
        }
        gravity = Gravity.CENTER
        textSize = 20f
        setTextColor(getCompatColor(R.color.color1))
        text = getString(R.string.id_binding)
        styleBold()
    }
    val tipView = AppCompatTextView(context).apply {
        this@FailGroup.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
            setMargins(20.dp, 8.dp, 20.dp, 0)
        }
        // Adds 12 pixels of extra space between lines while keeping the line-height multiplier at
        // 1.
        setLineSpacing(12f, 1f)
        textSize = 16f
        gravity = Gravity.CENTER
        setTextColor(getCompatColor(R.color.color1))
        text = getString(R.string.change_id)
    }
    /**
     * Sums padVertical and each child's height with margins. For example, an icon of 100, a title
     * of 30 with a 60 top margin and a tip of 50 with a 24 top margin give 264 plus padVertical.
     */
    override fun getGroupHeight(): Int = padVertical + stateIconView.measuredHeightWithMargins +  titleView.measuredHeightWithMargins + tipView.measuredHeightWithMargins
    /**
     * Width follows the tip alone, the only match-parent child; the icon and title are centered
     * within it.
     */
    override fun getGroupWidth(): Int = tipView.measuredWidthWithMargins
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        stateIconView.apply {
            layout(stateIconView.horizontalCenterOfView(this@FailGroup), stateIconView.topToTopOf(this@FailGroup))
        }
        titleView.apply {
            layout(titleView.horizontalCenterOfView(this@FailGroup), titleView.topToBottomOf(stateIconView))
        }
        tipView.apply {
            layout(tipView.startToStartOf(this@FailGroup), tipView.topToBottomOf(titleView))
        }
    }
}

/*
 * Builds a header with a stretched full-width image above a row of three small bold labels, each
 * with a right arrow shrunk to 80 percent. The views are created in init in a fixed order and kept
 * in fields that onLayout and getGroupHeight read. The image sits at the top, and beneath it the
 * about label is at the start, the flow label is centred and the terms label is at the end, all
 * sharing the about label's top. Only the about label reacts to clicks, navigating through
 * NavManager.
 */
package com.valsalix.credit.ui.loan

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.base.NavManager
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi
import com.valsalix.credit.widget.cp

/**
 * Scale for the arrow icons, e.g. a 20 by 20 px drawable is bounded to 16 by 16.
 */
private const val arrowScale = 0.8f
class HeadGroup(context: Context, attrs: AttributeSet? = null) : Group(context, attrs) {
    internal val desView: AppCompatImageView
    private val aboutView: AppCompatTextView
    private val flowView: AppCompatTextView
    private val conditionsView: AppCompatTextView

    init {

        AppCompatImageView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, 15.5f.dp, 0, 0)
            }
            // FIT_XY stretches the image to the full width without keeping its aspect ratio.
            scaleType = ImageView.ScaleType.FIT_XY
            desView = this
        }
        AppCompatTextView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(12.dp, 4.dp, 0, 0)
            }
            textSize = 10.cp
            setTextColor(getCompatColor(R.color.color1))
            text = getString(R.string.about_us)
            styleBold()
            val arrow = getCompatDrawable(R.drawable.svg_arrow_right)
            arrow?.run {
                // Bounds start 0.5dp down and end at the scaled size, so the arrow is nudged
                // lower; setCompoundDrawables keeps these bounds as given. If the drawable is
                // missing, the label shows no arrow.
                setBounds(
                    0, 0.5f.dp,
                    (intrinsicWidth * arrowScale).toInt(),
                    (intrinsicHeight * arrowScale).toInt()
                )
                setCompoundDrawables(null, null, arrow, null)
            }
            compoundDrawablePadding = 6.dp
            // Only this label is clickable; it navigates with the generated action toAboutCrefit.
            setOnClickListener {
                NavManager.navigate(MobileNavigationDirections.toAboutCrefit())
            }
            aboutView = this
        }
        AppCompatTextView(context).apply {
            addView(this)
            id = R.id.loan_fow
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
            textSize = 10.cp
            setTextColor(getCompatColor(R.color.color1))
            text = getString(R.string.loan_flow)
            styleBold()
            val arrow = getCompatDrawable(R.drawable.svg_arrow_right)
            arrow?.run {
                setBounds(
                    0, 0.5f.dp,
                    (intrinsicWidth * arrowScale).toInt(),
                    (intrinsicHeight * arrowScale).toInt()
                )
                setCompoundDrawables(null, null, arrow, null)
            }
            compoundDrawablePadding = 6.dp
            flowView = this
        }
        AppCompatTextView(context).apply {
            addView(this)
            id = R.id.term
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                // The 16dp end margin keeps the terms label away from the edge it is aligned to.
                setMargins(0, 0, 16.dp, 0)
            }
            textSize = 10.cp
            setTextColor(getCompatColor(R.color.color1))
            text = getString(R.string.terms)
            styleBold()
            val arrow = getCompatDrawable(R.drawable.svg_arrow_right)
            arrow?.run {
                setBounds(
                    0, 0.5f.dp,
                    (intrinsicWidth * arrowScale).toInt(),
                    (intrinsicHeight * arrowScale).toInt()
                )
                setCompoundDrawables(null, null, arrow, null)
            }
            compoundDrawablePadding = 6.dp
            conditionsView = this
        }

    }

    override fun getGroupHeight(): Int {
        // Height is vertical padding plus the image and the about label with their margins; the
        // flow and terms labels are not measured here because they share the about label's top.
        val top = padVertical
        val mid = desView.measuredHeightWithMargins
        val bottom = aboutView.measuredHeightWithMargins
        return top + mid + bottom
    }

    override fun getGroupWidth() = 0

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Order matters: the about label's top comes from the image, and the other two labels take
        // the about label's top.
        desView.run {
            layout(startToStartOf(this@HeadGroup), topToTopOf(this@HeadGroup))
        }
        aboutView.run {
            layout(startToStartOf(this@HeadGroup), topToBottomOf(desView))
        }
        flowView.run {
            layout(horizontalCenterOfView(this@HeadGroup), topToTopOf(aboutView))
        }
        conditionsView.run {
            layout(endToEndOf(this@HeadGroup), topToTopOf(aboutView))
        }
    }
}

/*
 * Draws one horizontal step row: a leading icon, a 20dp status icon and an 18sp label, laid out
 * left to right and each centred vertically. The row reports its width as the sum of its children
 * and its height as the tallest child. StepGroup builds these rows and replaces the icons and text
 * through the internal fields.
 */
package com.valsalix.credit.ui.loan

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class StepView(context: Context, attrs: AttributeSet? = null) :
    Group(context, attrs) {

    /**
     * These fields are internal so StepGroup can swap their images, text and colours after
     * construction.
     */
    internal val iconView: AppCompatImageView
    internal val stateView: AppCompatImageView
    internal val textView: AppCompatTextView

    init {
        iconView = AppCompatImageView(context).also { v ->
            addView(v)
            v.layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
            // The default images and text here are overwritten by StepGroup for every row.
            v.setImageResource(R.drawable.svg_identity3)
        }
        stateView = AppCompatImageView(context).also { v ->
            addView(v)
            // The 11dp start margin spaces the status icon away from the leading icon.
            v.layoutParams = ViewApi.LayoutParams(20.dp, 20.dp).apply {
                setMargins(11.dp, 0, 0, 0)
            }
            v.setImageResource(R.drawable.svg_finish)
        }
        textView = AppCompatTextView(context).also { v ->
            addView(v)
            v.layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(12.dp, 0, 0, 0)
            }
            v.setTextColor(v.getCompatColor(R.color.color1))
            v.textSize = 18f
            v.text = v.getString(R.string.step_identy)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Each child starts where the previous one ends. startToEndOf on stateView and textView
        // lets their start margins add the gaps.
        iconView.layout(iconView.startToStartOf(this), iconView.verticalCenterOfView(this))
        stateView.layout(stateView.startToEndOf(iconView), stateView.verticalCenterOfView(this))
        textView.layout(textView.startToEndOf(stateView), textView.verticalCenterOfView(this))
    }

    /**
     * Height is the largest of the three children, so a taller label grows the row and the icons
     * stay centred.
     */
    override fun getGroupHeight(): Int {
        return Math.max(
            iconView.measuredHeightWithMargins,
            Math.max(
                stateView.measuredHeightWithMargins,
                textView.measuredHeightWithMargins
            )
        )
    }

    /**
     * Width adds all three children with their margins. For example, a 24-wide icon plus 20+11 for
     * the status icon plus a 60-wide label with its 12 margin gives 127 (in dp terms).
     */
    override fun getGroupWidth(): Int {
        return iconView.measuredWidthWithMargins +
                stateView.measuredWidthWithMargins +
                textView.measuredWidthWithMargins
    }
}

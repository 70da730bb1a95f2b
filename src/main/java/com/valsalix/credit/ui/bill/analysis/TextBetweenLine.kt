/*
 * Draws a label centred between two decorative lines. The left line is a 40 by 1 dp bar drawn from
 * a background drawable, and the right one is sized by its image. The group's width is the sum of
 * the three children and its height is the label's. onLayout centres the label horizontally and
 * pins each line to one edge.
 */
package com.valsalix.credit.ui.bill.analysis

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class TextBetweenLine(context: Context, ats: AttributeSet? = null) : Group(context, ats) {

    internal val centerTextView: AppCompatTextView
    private val left: AppCompatImageView
    private val right: AppCompatImageView

    init {

        centerTextView = addView<AppCompatTextView> {
            layoutParams = layoutParams(wrapContent, wrapContent)
            text = getString(R.string.counsel)
            setTextColor(getCompatColor(R.color.color1))
            gravity = Gravity.CENTER
            textSize = 15f
        }

        left = addView<AppCompatImageView> {
            layoutParams = layoutParams(40.dp, 1.dp) {
                setMargins(0, 0, 5.dp, 0)
            }
            setBackgroundResource(R.drawable.line_left2)
        }

        right = addView<AppCompatImageView> {
            layoutParams = layoutParams(wrapContent, wrapContent) {
                setMargins(5.dp, 0, 0, 0)
            }
            setImageResource(R.drawable.line_right)
        }
    }

    override fun getGroupHeight(): Int {
        return centerTextView.measuredHeightWithMargins
    }

    override fun getGroupWidth(): Int {
        // The sum includes the 5.dp margin on each line, so the label sits 5.dp from each line
        // when the group gets exactly this width.
        return centerTextView.measuredWidthWithMargins + left.measuredWidthWithMargins + right.measuredWidthWithMargins
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        centerTextView.layout(centerTextView.horizontalCenterOfView(this),
            centerTextView.topToTopOf(this)
        )

        // Both lines are centred on the label rather than on the group, so they line up with the
        // text.
        left.layout(left.startToStartOf(this), left.verticalCenterOfView(centerTextView))
        right.layout(right.endToEndOf(this), right.verticalCenterOfView(centerTextView))
    }
}

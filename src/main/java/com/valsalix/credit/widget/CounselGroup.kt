/*
 * A small centred caption: grey 12sp text with a line icon on each side, each icon 5dp from the
 * text. The text is centred in the group and the icons hang off its edges, so the row stays
 * centred whatever the text length. Height is supplied through ViewApi.HeightAdapter, with
 * getGroupHeight delegating to height(this).
 */
package com.valsalix.credit.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity.CENTER_HORIZONTAL
import android.view.Gravity.CENTER_VERTICAL
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R

/**
 * Only the Context constructor exists, so the lint check about XML-inflatable constructors is
 * suppressed and this view is created from code.
 */
@SuppressLint("ViewConstructor")
class CounselGroup(context: Context) : Group(context), ViewApi.HeightAdapter {
    private val counselText: AppCompatTextView
    private val leftIcon: AppCompatImageView
    private val rightIcon: AppCompatImageView

    init {
        counselText = AppCompatTextView(context).apply {
            layoutParams = LayoutParams(wrapContent, wrapContent)
            addView(this)
            text = getString(R.string.counsel)
            setTextColor(getCompatColor(R.color.color_bb))
            gravity = CENTER_VERTICAL or CENTER_HORIZONTAL
            textSize = 12f
        }

        leftIcon = AppCompatImageView(context).apply {
            addView(this)
            layoutParams = LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 0, 5.dp, 0)
            }
            setImageResource(R.drawable.line_left)
        }

        rightIcon = AppCompatImageView(context).apply {
            addView(this)
            layoutParams = LayoutParams(wrapContent, wrapContent).apply {
                setMargins(5.dp, 0, 0, 0)
            }
            setImageResource(R.drawable.line_right)
        }
    }

    override fun getGroupWidth(): Int {
        // Sums the three widths with their margins; for example, text of 100 plus icons of 20+5
        // each gives 150.
        return counselText.measuredWidthWithMargins + leftIcon.measuredWidthWithMargins + rightIcon.measuredWidthWithMargins
    }

    override fun getGroupHeight(): Int {
        return height(this)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        counselText.layout(
            counselText.horizontalCenterInView(this),
            counselText.verticalCenterInView(this)
        )
        leftIcon.layout(
            leftIcon.endToStartOf(counselText),
            leftIcon.verticalCenterInView(this)
        )
        rightIcon.layout(
            rightIcon.startToEndOf(counselText),
            rightIcon.verticalCenterInView(this)
        )
    }

    override fun height(v: View): Int {
        // Adds all three heights with their margins; for example, text of 16 and icons of 2 and 2
        // give 20.
        return counselText.measuredHeightWithMargins + leftIcon.measuredHeightWithMargins + rightIcon.measuredHeightWithMargins
    }
}

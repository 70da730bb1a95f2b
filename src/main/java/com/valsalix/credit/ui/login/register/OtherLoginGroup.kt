/*
 * Lays out a bold "password login" label followed by a small right-arrow icon, side by side. Both
 * children are vertically centred in the group. The group's measured size comes from its padding
 * plus the children's measured sizes with margins: the two widths are added together, and the
 * height is the taller of the two.
 */
package com.valsalix.credit.ui.login.register

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

import kotlin.math.max

class OtherLoginGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Group(context, attrs) {

    internal val textView = AppCompatTextView(context).apply {
        this@OtherLoginGroup.addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
        text = getString(R.string.password_login)
        textSize = 16f
        styleBold()
        setTextColor(getCompatColor(R.color.color6))
    }
    internal val imageView = AppCompatImageView(context).apply {
        this@OtherLoginGroup.addView(this)
        layoutParams = ViewApi.LayoutParams(16.dp, 17.dp)
        getCompatDrawable(R.drawable.svg_arrow_right2)?.let {
            setImageDrawable(
                it
            )
        }
    }

    /**
     * The height is the vertical padding plus the taller child. For example, with a 22px label, a
     * 17px icon and 10px of padding, the height is 10 + 22 = 32.
     */
    override fun getGroupHeight(): Int = padVertical + max(
            textView.measuredHeightWithMargins,
            imageView.measuredHeightWithMargins
        )

    /**
     * The widths add up because the icon sits directly after the label, with no gap beyond the
     * children's margins.
     */
    override fun getGroupWidth(): Int = padHorizontal + textView.measuredWidthWithMargins + imageView.measuredWidthWithMargins

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        textView.layout(
            textView.startToStartOf(this),
            textView.verticalCenterOfView(this)
        )

        // The icon starts where the label ends, so it moves whenever the text width changes.
        imageView.layout(
            imageView.startToEndOf(textView),
            imageView.verticalCenterOfView(this)
        )
    }
}

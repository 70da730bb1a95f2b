/*
 * Draws a text label followed by the crefit logo image as one inline group. Both children are
 * created and added in init. onLayout places the logo relative to the label, and getGroupWidth and
 * getGroupHeight report the group's size from the children's measured sizes. Because of this, the
 * children must be measured before those getters give meaningful values.
 */
package com.valsalix.credit.ui.brand

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.valsalix.credit.R
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class LogoGroup constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Group(context, attrs) {

    private val preView: AppCompatTextView
    private val logo: AppCompatImageView

    init {
        preView = AppCompatTextView(context).apply {
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
        }.also { v ->
            v.setTextColor(v.getCompatColor(R.color.color5))
            v.textSize = 24f
        }.also(::addView)

        logo = AppCompatImageView(context).apply {
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                // This 4dp start margin is the gap between the label and the logo, and it is
                // counted in getGroupWidth.
                setMargins(4.dp, 0, 0, 0)
            }
        }.also { v ->
            v.setImageDrawable(v.getCompatDrawable(R.drawable.crefit_logo))
        }.also(::addView)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        preView.also {
            it.layout(it.startToStartOf(this), it.topToTopOf(this))
        }
        logo.also {
            // The logo sits just after the label's end edge, centred vertically on the label
            // rather than on the group.
            it.layout(it.startToEndOf(preView), it.verticalCenterOfView(preView))
        }
    }

    /**
     * For example, a 100px label plus a 30px logo with its 4dp margin gives 130px plus 4dp.
     */
    override fun getGroupWidth(): Int {
        return preView.measuredWidthWithMargins + logo.measuredWidthWithMargins
    }

    /**
     * The height comes from the label alone, so a logo taller than the label is not reflected in
     * the reported height.
     */
    override fun getGroupHeight(): Int {
        return preView.measuredHeightWithMargins
    }

}

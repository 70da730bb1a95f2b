/*
 * Draws one step row: an icon, a 20dp state mark and a text, placed start to end and each centred
 * vertically on the row. The init block sets placeholder drawables and text, which StepGroup
 * overwrites through the three internal views. getGroupWidth and getGroupHeight give the size the
 * three children need side by side.
 */
package com.valsalix.credit.ui.home.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class StepView(context: Context, attrs: AttributeSet? = null) : Group(context, attrs) {
    internal val iconView: AppCompatImageView
    internal val stateView: AppCompatImageView
    internal val textView: AppCompatTextView

    init {
        iconView = AppCompatImageView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
            setImageResource(R.drawable.svg_identity3)
        }
        stateView = AppCompatImageView(context).apply {
            addView(this)
            // StepGroup centres its 1dp connectors on this fixed 20dp square. The 11dp start
            // margin separates it from the icon.
            layoutParams = ViewApi.LayoutParams(20.dp, 20.dp).apply {
                setMargins(11.dp, 0, 0, 0)
            }
            setImageResource(R.drawable.svg_finish)
        }
        textView = AppCompatTextView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(12.dp, 0, 0, 0)
            }
            setTextColor(getCompatColor(R.color.color1))
            textSize = 18f
            text = getString(R.string.step_identy)
        }
    }

    override fun getGroupHeight(): Int {
        // iconView is not counted. For example, a 20dp state mark beside a 24dp-tall text gives
        // 24dp.
        return stateView.measuredHeightWithMargins.coerceAtLeast(textView.measuredHeightWithMargins)
    }

    override fun getGroupWidth(): Int {
        // For example, the state mark adds 20dp plus its 11dp margin, 31dp in all. The text adds
        // its width plus its 12dp start margin.
        return stateView.measuredWidthWithMargins +
            iconView.measuredWidthWithMargins +
            textView.measuredWidthWithMargins
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        iconView.apply {
            this.layout(this.startToStartOf(this@StepView), this.verticalCenterOfView(this@StepView))
        }

        stateView.apply {
            // The calls follow the anchor chain: stateView starts from iconView, and textView
            // starts from stateView.
            this.layout(this.startToEndOf(iconView), this.verticalCenterOfView(this@StepView))
        }

        textView.apply {
            this.layout(this.startToEndOf(stateView), this.verticalCenterOfView(this@StepView))
        }
    }
}

/*
 * Draws a bold, horizontally centred title with a 3.5dp coloured bar positioned at the title's
 * bottom edge. The group is as wide as the title plus 8dp and as tall as the title alone, so the
 * bar adds no height.
 */
package com.valsalix.credit.ui.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class TextWithLine(context: Context, attrs: AttributeSet? = null) : Group(context, attrs), ViewApi.WithAdapter {
    val titleView: AppCompatTextView
    private val line: View

    init {
        titleView = AppCompatTextView(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
            setTextColor(getCompatColor(R.color.color1))
            textSize = 20f
            text = getString(R.string.you_limit)
            styleBold()
        }
        line = View(context).also { addView(it) }.apply {
            // The bar's width comes from with() below. The 3.5dp bottom margin takes effect when
            // onLayout aligns the bar to the title's bottom.
            layoutParams = ViewApi.LayoutParams(0, 3.5f.dp).also {
                it.setMargins(0, 0, 0, 3.5f.dp)
            }
            background = getCompatDrawable(R.drawable.bg_3_32bd6a)
        }
    }

    override fun getGroupWidth(): Int {
        // Equals the bar width from with(). Since both views are centred, the bar extends 4dp past
        // the title on each side.
        return titleView.measuredWidth + 8.dp
    }

    override fun getGroupHeight(): Int {
        return titleView.measuredHeightWithMargins
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        titleView.layout(titleView.horizontalCenterOfView(this), titleView.topToTopOf(this))
        line.layout(line.horizontalCenterOfView(this), line.bottomToBottomOf(titleView))
    }

    override fun with(v: View): Int = when (v) {
        // A title 200px wide at density 3 gives a bar of 200 + 24 = 224px.
        line -> titleView.measuredWidth + 8.dp
        else -> 0
    }
}

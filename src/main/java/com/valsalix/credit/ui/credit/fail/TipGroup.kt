/*
 * Builds a two-line notice block: a 16sp heading with a warning icon on its left, and a 14sp
 * explanatory paragraph under it. The init block creates and styles both text views. getGroupWidth
 * and getGroupHeight report the block's size from the views' measured sizes, so both views must be
 * measured before these are read. onLayout then stacks the heading above the paragraph.
 */
package com.valsalix.credit.ui.credit.fail

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class TipGroup(context: Context, attrs: AttributeSet? = null) : Group(context, attrs) {

    private val textView1: AppCompatTextView

    private val textView2: AppCompatTextView

    init {
        // Bottom padding is zero, so the block ends at the paragraph's bottom edge.
        setPadding(25.dp, 35.dp, 25.dp, 0)

        textView1 = AppCompatTextView(context).apply {
            this@TipGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            textSize = 16f
            getCompatDrawable(R.drawable.svg_exclamation)?.let {
                // The bounds run from y 3 to intrinsicHeight + 3, which moves the icon 3 raw
                // pixels (not dp) down without resizing it. setCompoundDrawables uses these bounds
                // as given, so they must be set before the call.
                it.setBounds(0, 3, it.intrinsicWidth, it.intrinsicHeight + 3)
                setCompoundDrawables(it, null, null, null)
            }

            compoundDrawablePadding = 6.dp
            setTextColor(getCompatColor(R.color.color1))
            text = getString(R.string.operating_instructions)
        }

        textView2 = AppCompatTextView(context).apply {
            this@TipGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                // This 8dp gap is counted in getGroupHeight through measuredHeightWithMargins.
                setMargins(0, 8.dp, 0, 0)
            }
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            textSize = 14f
            setTextColor(getCompatColor(R.color.color1))
            setLineSpacing(10f, 1f)
            text = getString(R.string.operating_instructions_d)
        }
    }

    override fun getGroupHeight(): Int {
        return padVertical +
                textView1.measuredHeightWithMargins +
                textView2.measuredHeightWithMargins
    }

    override fun getGroupWidth(): Int {
        // The width comes from the paragraph alone plus horizontal padding; the heading's width is
        // not added.
        return padHorizontal +
                textView2.measuredWidthWithMargins
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        textView1.layout(
            textView1.startToStartOf(this), textView1.topToTopOf(this)
        )
        // The paragraph's top is read from textView1, so textView1 must be laid out before this
        // call.
        textView2.layout(
            textView2.startToStartOf(this),
            textView2.topToBottomOf(textView1)
        )
    }
}

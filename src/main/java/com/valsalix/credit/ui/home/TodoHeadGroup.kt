/*
 * Builds a header view in code from a bold title and a fixed-size icon, then measures and places
 * them itself. Both children are created and added to the group inside their own initializers,
 * with the title added first. The group's size is derived from the children's measured sizes plus
 * padding, and layout puts the title and the icon on opposite sides.
 */
package com.valsalix.credit.ui.home

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class TodoHeadGroup(context: Context, attrs: AttributeSet? = null) : Group(context, attrs) {

    /**
     * Left internal, unlike iconView, so code elsewhere in the module can reach it.
     */
    internal val titleView = AppCompatTextView(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(
                12.dp,
                16.dp,
                0,
                0
            )
        }
        setTextColor(getCompatColor(R.color.color1))
        textSize = 20f
        styleBold()
    }

    private val iconView = AppCompatImageView(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(98.dp, 76.dp).apply {
            setMargins(
                0,
                0,
                16.5f.dp,
                0
            )
        }
        setImageResource(R.mipmap.ic_todo_head)
    }

    /**
     * Height follows the icon alone: its height with margins plus vertical padding; the title's
     * height is not included.
     */
    override fun getGroupHeight(): Int {
        return iconView.measuredHeightWithMargins + padVertical
    }

    /**
     * Width is the sum of both children's widths with margins plus horizontal padding, as they sit
     * side by side.
     */
    override fun getGroupWidth(): Int {
        return iconView.measuredWidthWithMargins +
                titleView.measuredWidthWithMargins +
                padHorizontal
    }

    /**
     * The title is aligned to the group's start and top, the icon to its end and top.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        titleView.layout(titleView.startToStartOf(this), titleView.topToTopOf(this))
        iconView.layout(iconView.endToEndOf(this), iconView.topToTopOf(this))
    }
}

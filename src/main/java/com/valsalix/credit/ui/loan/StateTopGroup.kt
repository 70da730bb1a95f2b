/*
 * Draws a fixed top background image and has no children.
 */
package com.valsalix.credit.ui.loan

import android.content.Context
import android.util.AttributeSet
import com.valsalix.credit.R
import com.valsalix.credit.widget.Group

/**
 * 页面顶部背景
 */
class StateTopGroup(
    context: Context, attrs: AttributeSet? = null
) : Group(context, attrs) {
    init {
        setBackgroundResource(R.mipmap.bg_node_top)
    }

    override fun getGroupHeight(): Int {
        // Height is 0.808 of the measured width, truncated: 1080 px gives 872.
        return  (measuredWidth * 0.808).toInt()
    }

    override fun getGroupWidth(): Int {
        return padHorizontal
    }

    /**
     * Empty because there are no children to place.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

    }
}

/*
 * A Group whose measured size is only its padding. Its onLayout is empty, so any child added to it
 * gets no position.
 */
package com.valsalix.credit.ui.bill

import android.content.Context
import android.util.AttributeSet
import com.valsalix.credit.widget.Group

class ContentGroup @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : Group(context, attributeSet) {
    override fun getGroupWidth(): Int = this.padHorizontal

    override fun getGroupHeight(): Int = this.padVertical

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}
}

/*
 * Hosts a single registration card and sizes itself around it. The card is created, styled and
 * added in its property initializer, onMeasure takes the card's height including margins, and
 * onLayout pins the card to the top-start corner, so any extra height stays empty.
 */
package com.valsalix.credit.ui.login.register.register

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.ui.login.register.CodeRegisterGroup
import com.valsalix.credit.widget.ViewApi

class CodeRegisterLayout(
    context: Context,
    attributeSet: AttributeSet? = null,
) : CustomLayout(context, attributeSet) {
    val codeLoginGroup = CodeRegisterGroup(context).apply {
        this@CodeRegisterLayout.addView(this)
        setBackgroundResource(R.drawable.bg_shape_ff_16_b)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
    }


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        codeLoginGroup.layout(codeLoginGroup.startToStartOf(this), codeLoginGroup.topToTopOf(this))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val currentHeight: Int = codeLoginGroup.measuredHeightWithMargins
        // Requests the screen width; resolveSize lets an EXACTLY spec replace it and an AT_MOST
        // spec cap it.
        val measuredWidth = View.resolveSize(screenWith, widthMeasureSpec)
        val measuredHeight = View.resolveSize(currentHeight, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredHeight)
    }
}

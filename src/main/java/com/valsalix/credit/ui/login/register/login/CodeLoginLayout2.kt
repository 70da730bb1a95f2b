package com.valsalix.credit.ui.login.register.login

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.valsalix.base.UserRepository
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.ui.login.register.CodeLoginGroup
import com.valsalix.credit.ui.login.register.OtherLoginGroup
import com.valsalix.credit.widget.ViewApi

class CodeLoginLayout2(
    context: Context,
    attributeSet: AttributeSet? = null,
) : CustomLayout(context, attributeSet) {
    /**
     * The card, added while the property initializes, so it exists before any measure or
     * layout pass.
     */
    internal val codeLoginGroup = CodeLoginGroup(context).apply {
        this@CodeLoginLayout2.addView(this)
        setBackgroundResource(R.drawable.bg_shape_ff_16_b)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
        // Filled once at construction from UserRepository; this class does not refresh the field
        // later.
        phoneGroup.inputView.setText(UserRepository.mobilePhone)
    }

    /** "Password login", at the foot of the card below the login button. */
    internal val otherLoginGroup = OtherLoginGroup(context).apply {
        this@CodeLoginLayout2.addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply { setMargins(0, 0, 0, 7.dp) }
    }

    /**
     * The card is pinned to the top-start corner, and any extra height stays empty.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        codeLoginGroup.layout(codeLoginGroup.startToStartOf(this), codeLoginGroup.topToTopOf(this))
        otherLoginGroup.layout(otherLoginGroup.horizontalCenterOfView(this), otherLoginGroup.bottomToBottomOf(codeLoginGroup))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val currentHeight: Int = codeLoginGroup.measuredHeightWithMargins
        // resolveSize keeps screenWith under UNSPECIFIED, caps it under AT_MOST and replaces it
        // under EXACTLY.
        val measuredWidth = View.resolveSize(screenWith, widthMeasureSpec)
        val measuredHeight = View.resolveSize(currentHeight, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredHeight)
    }
}

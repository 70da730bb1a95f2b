/*
 * A bottom bar built on Group that holds one full-width, 48dp-high bold button, centred
 * horizontally at the top of the padded area.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.styleBold

class BottomButtonGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : Group(context, attrs) {

    internal val button: AppCompatTextView

    init {
        setPadding(16.dp, 12.dp, 16.dp, 10.dp)
        setBackgroundResource(R.mipmap.bg_bt)

        button = AppCompatTextView(context).apply {
            addView(this)
            layoutParams = LayoutParams(matchParent, 48.dp)
            // The button starts disabled, and the selector background and text colours show the
            // disabled look until a caller enables it.
            isEnabled = false
            setBackgroundResource(R.drawable.selector_bt2)
            text = getString(R.string.next)
            textSize = 20f
            styleBold()
            setTextColor(context.getColorStateList(R.color.selector1))
            gravity = Gravity.CENTER
        }
    }

    override fun getGroupWidth(): Int {
        return button.measuredWidthWithMargins
    }

    override fun getGroupHeight(): Int {
        // The height is the button's 48dp plus its margins plus padVertical; the width takes no
        // padding into account.
        return button.measuredHeightWithMargins + padVertical
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        button.layout(
            button.horizontalCenterOfView(this),
            button.topToTopOf(this)
        )
    }
}

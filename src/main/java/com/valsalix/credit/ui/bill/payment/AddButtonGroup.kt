/*
 * A group with a drawable background that holds one bold text button with a leading add icon. The
 * height it reports is the button's measured height plus its 8dp top and bottom margins. Layout
 * places the button at the horizontal centre and top of the group.
 */
package com.valsalix.credit.ui.bill.payment

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class AddButtonGroup(context: Context, attrs: AttributeSet? = null) : Group(context, attrs) {

    /**
     * The button is built and added in the property initializer, so it exists before init sets the
     * background and before any measure pass.
     */
    private val button = AppCompatTextView(context).apply {
        this@AddButtonGroup.addView(this)

        setLayoutParams(ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(0, 8.dp, 0, 8.dp)
        })

        setTextSize(16f)
        setTextColor(getCompatColor(R.color.color1))
        styleBold()
        setText(getString(R.string.add_bank))
        // If the drawable is null, no icon is shown, but the 4dp compound padding is still
        // applied.
        getCompatDrawable(R.drawable.vertical_center_add)?.run {
            setBounds(0, 0, intrinsicHeight, intrinsicWidth)
            setCompoundDrawables(this, null, null, null)
        }
        setCompoundDrawablePadding(4.dp)

    }


    override fun getGroupWidth(): Int = 0
    /**
     * For example, a 40px button at density 2 reports 40 + 16 + 16 = 72, since each 8.dp margin is
     * 16px.
     */
    override fun getGroupHeight(): Int = button.measuredHeightWithMargins

    init {

        setBackgroundResource(R.drawable.bg_shape_7)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        button.layout(button.horizontalCenterOfView(this), button.topToTopOf(this))
    }


}

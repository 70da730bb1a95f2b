/*
 * Stacks two full-width, 48dp-tall bold buttons: a highlighted login button on top and a reshoot
 * button below it. Both are created and styled in init, sized through getGroupHeight and
 * getGroupWidth from their measured sizes, and placed in onLayout. The buttons are public vals, so
 * other code can reach them to attach actions.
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
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class TwoButtonGroup(context: Context, attrs: AttributeSet? = null) : Group(context, attrs) {

    /**
     * Declared first but drawn second: onLayout places this reshoot button beneath buttonView2.
     */
    val buttonView1: AppCompatTextView

    val buttonView2: AppCompatTextView

    init {
        setPadding(16.dp, 45.dp, 16.dp, 0)

        buttonView1 = AppCompatTextView(context).apply {
            this@TwoButtonGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, 48.dp).apply {
                // This 12dp top margin is the gap between the two buttons, because this button
                // sits lower.
                setMargins(0, 12.dp, 0, 0)
            }
            background = getCompatDrawable(R.drawable.bg_bt6)
            setTextColor(getCompatColor(R.color.color1))
            textSize = 20f
            gravity = Gravity.CENTER
            text = getString(R.string.reshoot)
            styleBold()
        }

        buttonView2 = AppCompatTextView(context).apply {
            this@TwoButtonGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, 48.dp)
            background = getCompatDrawable(R.drawable.bt_highlight)
            setTextColor(getCompatColor(R.color.color1))
            textSize = 20f
            gravity = Gravity.CENTER
            text = getString(R.string.login_bt)
            styleBold()
        }
    }

    override fun getGroupHeight(): Int {
        // The buttons and gap add 48dp + 12dp + 48dp = 108dp, and the vertical padding is added on
        // top of that.
        return padVertical +
                buttonView1.measuredHeightWithMargins +
                buttonView2.measuredHeightWithMargins
    }

    override fun getGroupWidth(): Int {
        return padHorizontal +
                buttonView1.measuredWidthWithMargins +
                buttonView2.measuredWidthWithMargins
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // buttonView2 is laid out first because buttonView1 takes its top from buttonView2's
        // bottom.
        buttonView2.layout(
            buttonView2.startToStartOf(this),
            buttonView2.topToTopOf(this)
        )
        buttonView1.layout(
            buttonView1.startToStartOf(this),
            buttonView1.topToBottomOf(buttonView2)
        )
    }
}

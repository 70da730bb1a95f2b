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

class OneButtonGroup(context: Context, attributeSet: AttributeSet? = null) :
    Group(context, attributeSet) {
    /**
     * No click listener is set here, so a tap does nothing unless the caller adds one.
     */
    val buttonView: AppCompatTextView

    init {
        // No bottom padding, so the group ends at the button's bottom edge.
        setPadding(17.5f.dp, 65.dp, 17.5f.dp, 0)
        buttonView = AppCompatTextView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(190.dp, 40.dp)
            background = getCompatDrawable(R.drawable.bt_highlight)
            setTextColor(getCompatColor(R.color.color5))
            textSize = 16F
            gravity = Gravity.CENTER
            text = getString(R.string.reshoot_id)
        }
    }

    /**
     * Example: 65dp top padding + 40dp button = 105dp, since the button sets no margins.
     */
    override fun getGroupHeight(): Int {
        return padVertical + buttonView.measuredHeightWithMargins
    }

    /**
     * Example: 17.5dp × 2 + 190dp = 225dp.
     */
    override fun getGroupWidth(): Int {
        return padHorizontal + buttonView.measuredWidthWithMargins
    }

    /**
     * super is not called, so the button is placed only by this call, centred across the group at
     * its top.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        buttonView.layout(buttonView.horizontalCenterOfView(this), buttonView.topToTopOf(this))
    }
}

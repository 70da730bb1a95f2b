/*
 * Builds the eKYC failure page on top of FailLayout. It replaces the failGroup texts with the
 * verification-failed title and the reshoot tip, and adds a full-width, 48dp reshoot button below
 * failGroup whose clicks go to the fragment's ClickProxy.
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
import com.valsalix.credit.widget.ViewApi

class EkycFailLayout(context: Context, attrs: AttributeSet? = null) : FailLayout(context, attrs) {
    /**
     * Set by EkycFailFragment after construction; while it is null, tapping the button does
     * nothing.
     */
    var click: EkycFailFragment.ClickProxy? = null
    private val buttonView = AppCompatTextView(context).apply {
        this@EkycFailLayout.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, 48.dp).apply {
            setMargins(16.dp, 45.dp, 16.dp, 0)
        }
        background = getCompatDrawable(R.drawable.bt_highlight)
        setTextColor(getCompatColor(R.color.color1))
        textSize = 20f
        gravity = Gravity.CENTER
        text = getString(R.string.reshoot_id)
        styleBold()
        setOnClickListener { click?.reshoot() }
    }
    init {
        failGroup.apply {
            titleView.text = getString(R.string.ver_fail)
            tipView.text = getString(R.string.reshoot_id_tip)
        }
    }
    /**
     * The button is positioned after super.onLayout, taking its top from failGroup's placement and
     * its start from this layout.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        buttonView.apply {
            layout(buttonView.startToStartOf(this@EkycFailLayout), buttonView.topToBottomOf(failGroup))
        }
    }
}

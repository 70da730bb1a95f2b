/*
 * A placeholder shown instead of the bill content, made of a banner image and a bold "enable now"
 * button that starts login through NavManager. As a HeightAdapter it supplies the banner's height
 * from this group's width, because the banner's layout params set its height to 0. The button sits
 * 16dp below the banner. The group's height is its padding plus both children's measured heights
 * with margins. onLayout places the banner at the top-left and the button under it.
 */
package com.valsalix.credit.ui.bill

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.dylanc.longan.limitLength
import com.valsalix.base.NavManager
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class DisableGroup @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : Group(context, attributeSet), ViewApi.HeightAdapter {

    private val banner = AppCompatImageView(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, 0)
        setImageResource(R.mipmap.banner_bill_zh)
    }

    internal val loginButton = AppCompatTextView(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, 48.dp).apply {
            setMargins(0, 16.dp, 0, 0)
        }
        background = getCompatDrawable(R.drawable.bg_bt2)
        text = getString(R.string.enable_now)
        gravity = Gravity.CENTER
        textSize = 20f
        setTextColor(getCompatColor(R.color.color1))
        // "HomeFragment" has 12 characters, so limiting it to 23 leaves it unchanged.
        setOnClickListener { NavManager.login("HomeFragment".limitLength(23)) }
        styleBold()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        banner.apply {
            this.layout(this.startToStartOf(this@DisableGroup),
                this.topToTopOf(this@DisableGroup)
            )
        }
        loginButton.apply {
            this.layout(this.startToStartOf(this@DisableGroup),
                this.topToBottomOf(banner)
            )
        }
    }

    /**
     * Width comes from the banner alone, since both children match the parent's width.
     */
    override fun getGroupWidth(): Int = this.padHorizontal + banner.measuredWidthWithMargins

    override fun getGroupHeight(): Int = this.padVertical +
            banner.measuredHeightWithMargins +
            +loginButton.measuredHeightWithMargins

    /**
     * The banner keeps a fixed aspect ratio. For example, a group measured 328px wide gives 328 ×
     * 1.224 = 401.472, which is truncated to 401px.
     */
    override fun height(v: View): Int {
        return when (v) {
            banner -> (measuredWidth * 1.224).toInt()
            // The button and any other view get 0 here.
            loginButton -> 0
            else -> 0
        }
    }

}

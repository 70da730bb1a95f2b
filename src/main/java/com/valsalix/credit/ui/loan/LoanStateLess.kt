/*
 * Shows a single-image auto-turning banner with a login button stacked beneath it, both
 * start-aligned. The banner's layout params give it zero height, and height(v), from
 * ViewApi.HeightAdapter, sizes it from the group's measured width instead. getGroupHeight and
 * getGroupWidth add children's measured sizes and margins to the padding. onLayout pins the banner
 * to the top and puts the button directly below it.
 */
package com.valsalix.credit.ui.loan

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.dylanc.longan.getCompatColor
import com.to.aboomy.pager2banner.Banner
import com.to.aboomy.pager2banner.IndicatorView
import com.valsalix.base.api.Apis
import com.valsalix.credit.R
import com.valsalix.credit.getLanguage
import com.valsalix.credit.styleBold
import com.valsalix.credit.ui.home.BannerItem
import com.valsalix.credit.ui.home.LocalImageAdapter
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi
import com.dylanc.longan.getCompatDrawable

class LoanStateLess(
    context: Context, attrs: AttributeSet? = null
) : Group(context, attrs), ViewApi.HeightAdapter {
    internal val banner = Banner(context).also {
        addView(it)
        it.layoutParams = ViewApi.LayoutParams(matchParent, 0)
        it.setAutoTurningTime(3 * 1000L)
        val indicatorView = IndicatorView(context)
            .setIndicatorColor(it.getCompatColor(R.color.color5_50))
            .setIndicatorRadius(6f)
            .setIndicatorSelectorColor(it.getCompatColor(R.color.color5))
            .setIndicatorStyle(4)
        indicatorView.params.bottomMargin = 16.dp
        it.setIndicator(indicatorView)
        // The adapter holds one BannerItem whose image depends on getLanguage(): banner1_en only
        // for exactly "en", and banner1 for every other value.
        it.setAdapter(
            LocalImageAdapter(
                listOf(
                    BannerItem(
                        if (getLanguage() == "en") R.mipmap.banner1_en
                        else R.mipmap.banner1,
                        Apis.CREDIT_URL,
                        "KKC"
                    )
                )
            )
        )
    }
    internal val loginButton = AppCompatTextView(context).also {
        addView(it)
        val params = ViewApi.LayoutParams(matchParent, 48.dp)
        params.setMargins(16.dp, 16.dp, 16.dp, 0)
        it.layoutParams = params
        it.background = it.getCompatDrawable(R.drawable.bg_bt2)
        it.gravity = Gravity.CENTER
        it.textSize = 20f
        it.setTextColor(it.getCompatColor(R.color.color1))
        it.styleBold()
    }

    /**
     * The login button counts toward height only while visible, so hiding it shrinks the group by
     * its height plus margins.
     */
    override fun getGroupHeight(): Int {
        val paddingVertical = padVertical
        return banner.measuredHeightWithMargins + paddingVertical +
                if (loginButton.isVisible) {
                    loginButton.measuredHeightWithMargins
                } else {
                    0
                }
    }

    /**
     * Only the banner's width plus horizontal padding is reported; the login button is not
     * counted.
     */
    override fun getGroupWidth(): Int {
        val paddingHorizontal = padHorizontal
        return banner.measuredWidthWithMargins + paddingHorizontal
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        banner.layout(
            banner.startToStartOf(this),
            banner.topToTopOf(this)
        )
        loginButton.layout(
            loginButton.startToStartOf(this),
            loginButton.topToBottomOf(banner)
        )
    }

    /**
     * Gives the banner 1.224 times the width less 32.dp, truncated. If 32.dp is 96 px, a 1080 px
     * width yields (1080 − 96) × 1.224 = 1204.4, so 1204. Every other view gets 0.
     */
    override fun height(v: View): Int {
        return if (v == banner) {
            ((measuredWidth - 32.dp) * 1.224).toInt()
        } else {
            0
        }
    }
}

package com.valsalix.credit.ui.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.to.aboomy.pager2banner.Banner
import com.to.aboomy.pager2banner.IndicatorView
import com.valsalix.base.api.Apis
import com.valsalix.credit.R
import com.valsalix.credit.language
import com.valsalix.credit.styleBold
import com.valsalix.credit.ui.home.BannerItem
import com.valsalix.credit.ui.home.LocalImageAdapter
import com.valsalix.credit.ui.home.TodoGroup
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class HomeStateLess(
    context: Context,
    attrs: AttributeSet? = null
) : Group(context, attrs), ViewApi.HeightAdapter {
    internal var isBig: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                todoGroup.visibility = if (value) View.GONE else View.VISIBLE

            }
        }

    internal val banner: Banner
    internal val loginButton: AppCompatTextView
    internal val todoGroup: TodoGroup

    init {
        banner = Banner(context)
        addView(banner)
        banner.layoutParams = ViewApi.LayoutParams(matchParent, 0)
        banner.setAutoTurningTime(3000)
        val indicatorView = IndicatorView(context)
            .setIndicatorColor(banner.getCompatColor(R.color.color5_50))
            .setIndicatorRadius(6f)
            .setIndicatorSelectorColor(banner.getCompatColor(R.color.color5))
            .setIndicatorStyle(4)
        indicatorView.params.bottomMargin = 16.dp
        banner.setIndicator(indicatorView)
        // The adapter gets a single BannerItem. Its image uses the _en variant only when language
        // equals "en" exactly and the default otherwise, while the link and label are the same
        // either way.
        banner.setAdapter(
            LocalImageAdapter(
                listOf(
                    BannerItem(
                        if (language == "en") R.mipmap.banner1_en else R.mipmap.banner1,
                        Apis.CREDIT_URL, "KKC"
                    )
                )
            )
        )

        loginButton = AppCompatTextView(context)
        addView(loginButton)
        loginButton.layoutParams = ViewApi.LayoutParams(matchParent, 48.dp).apply {
            setMargins(16.dp, 16.dp, 16.dp, 0)
        }
        loginButton.background = loginButton.getCompatDrawable(R.drawable.bg_bt2)
        loginButton.gravity = Gravity.CENTER
        loginButton.textSize = 20f
        loginButton.setTextColor(loginButton.getCompatColor(R.color.color1))
        loginButton.styleBold()

        todoGroup = TodoGroup(context).apply {
            this@HomeStateLess.addView(this)
            visibility = if (isBig) View.GONE else View.VISIBLE
            layoutParams = ViewApi.LayoutParams(this.matchParent, this.wrapContent).apply {
                setMargins(16.dp, 16.dp, 16.dp, 0)
            }
        }
    }

    /**
     * Adds vertical padding to the three children's measured heights, each with its margins, so
     * changing any child's top margin changes this total.
     */
    override fun getGroupHeight(): Int {
        return this.padVertical + banner.measuredHeightWithMargins + loginButton.measuredHeightWithMargins +
                todoGroup.measuredHeightWithMargins

    }

    /**
     * Only the banner's measured width with margins is counted, plus horizontal padding. The other
     * two children add nothing here.
     */
    override fun getGroupWidth(): Int {
        return this.padHorizontal + banner.measuredWidthWithMargins
    }

    override fun height(v: View): Int {
        if (v == banner)
            // The banner's height scales with the width left after 32.dp. For example, with 1000
            // px left, isBig gives (1000 * 1.224).toInt() = 1224 and otherwise 500. Every view
            // other than the banner gets 0.
            return (((measuredWidth - 32.dp)) * if (isBig) 1.224 else 0.5).toInt()
        return 0
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        banner.layout(banner.startToStartOf(this), banner.topToTopOf(this))
        loginButton.layout(
            loginButton.startToStartOf(this),
            loginButton.topToBottomOf(banner)
        )
        todoGroup.layout(
            todoGroup.startToStartOf(this),
            todoGroup.topToBottomOf(loginButton)
        )
    }
}

/*
 * Builds the loan screen in code: a background image at the top right, a title bar whose right
 * icon opens the help-centre web page, a bold title with an illustration beside it, and a
 * background card carrying a two-tab strip above a ViewPager. init creates and adds every child,
 * height() sizes the top image and the pager, and onLayout pins each child to the parent or to a
 * sibling. Tabs and pager are linked both ways, and a page listener swaps the card and strip
 * backgrounds for the selected page.
 */
package com.valsalix.credit.ui.loan

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate.ViewPager1Delegate
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.TabTitleBar
import com.valsalix.credit.widget.ViewApi
import com.valsalix.credit.widget.cp

class LoanLayout2(context: Context, attrs: AttributeSet? = null) : CustomLayout(context, attrs), ViewApi.HeightAdapter {

    private val bgTop: AppCompatImageView
    internal val tabTitleBar: TabTitleBar
    private val titleView: AppCompatTextView
    private val imgTopView: AppCompatImageView
    private val bgView: View
    private val tabView: DslTabLayout
    internal val viewPager: ViewPager

    init {
        setBackgroundResource(R.color.color1)

        // Add order is also drawing order: bgTop is added first so it sits behind everything, and
        // tabView is added after bgView so the strip draws over the card it overlaps.
        bgTop = AppCompatImageView(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(301.5f.dp, 434.dp)
            setBackgroundResource(R.mipmap.bg_home_top)
        }

        tabTitleBar = TabTitleBar(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
            setPadding(0, 0, 0, 20.dp)
            logo.setImageResource(R.drawable.crefit_logo)
            msgCenter.layoutParams = ViewApi.LayoutParams(29.dp, 29.dp).apply {
                setMargins(0, 0, 15.dp, 0)
            }
            msgCenter.setImageResource(R.mipmap.ic_ticket)
            rightIconView.setOnClickListener {
                NavManager.navigate(
                    MobileNavigationDirections.actionToWeb(Apis.HELP_CENTER)
                )
            }
        }

        titleView = AppCompatTextView(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(16.dp, 20.5f.dp, 0, 0)
            }
            textSize = 27f
            styleBold()
            setTextColor(getCompatColor(R.color.color2))
            text = getString(R.string.title_loan)
        }

        imgTopView = AppCompatImageView(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 0, 35.dp, 0)
            }
            setImageResource(R.mipmap.img_loan_top)
        }

        bgView = View(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(matchParent, matchParent).apply {
                setMargins(14.dp, 0, 14.dp, 0)
            }
            setBackgroundResource(R.mipmap.bg_cash_loan)
        }

        tabView = DslTabLayout(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(matchParent, 65.dp).apply {
                setMargins(14.dp, 0, 14.dp, 0)
            }
            setBackgroundResource(R.mipmap.bg_tab_kkc)
            // Tabs start in the color19 deselect colour set in createTab; this config repaints the
            // selected tab in color1.
            configTabLayoutConfig {
                tabSelectColor = getCompatColor(R.color.color1)
                tabDeselectColor = getCompatColor(R.color.color19)
            }
            itemAutoEquWidth = true
            addView(createTab(getString(R.string.cash_loan)))
            addView(createTab(getString(R.string.kkc_loan)))
        }

        viewPager = ViewPager(context).also { addView(it) }.apply {
            // The declared height is 0; the pager's real height is the leftover space that
            // height() computes.
            layoutParams = ViewApi.LayoutParams(matchParent, 0).apply {
                setMargins(14.dp, 0, 14.dp, 0)
            }
            id = R.id.view_pager
        }
        // Links both ways: tapping a tab moves the pager, and swiping the pager selects the
        // matching tab.
        ViewPager1Delegate.install(viewPager, tabView)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // There are only two tabs, so position 0 is the cash-loan page and any other
                // position is the second page; each page pairs its card image with the other tab's
                // strip image, e.g. page 0 gives bg_cash_loan with bg_tab_kkc.
                if (position == 0) {
                    bgView.setBackgroundResource(R.mipmap.bg_cash_loan)
                    tabView.setBackgroundResource(R.mipmap.bg_tab_kkc)
                } else {
                    bgView.setBackgroundResource(R.mipmap.bg_kkc_loan)
                    tabView.setBackgroundResource(R.mipmap.bg_tab_cash)
                }
            }
        })
    }

    private fun createTab(text: String): TextView = AppCompatTextView(context).apply {
        // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height, so each tab fills the 65dp
        // strip vertically and the 15dp bottom padding lifts its centred text.
        layoutParams = DslTabLayout.LayoutParams(-2, -1)
        setPadding(0, 0, 0, 15.dp)
        setText(text)
        setTextColor(getCompatColor(R.color.color19))
        textSize = 18.cp
        gravity = Gravity.CENTER
    }

    // bgTop keeps its image ratio; the pager takes the height left below the tabs
    override fun height(v: View): Int = when (v) {
        // Height scales with the parent's width, e.g. a 1000 px wide layout gives 1440 px.
        bgTop -> (measuredWidth * 1.44).toInt()
        // titleView is not subtracted because it shares a row with imgTopView, and bgView is not
        // subtracted because tabView sits on its top edge; e.g. 2000 px minus title bar 180,
        // illustration 300, tabs 195 and zero vertical margin leaves 1325 px.
        viewPager -> measuredHeight - tabTitleBar.measuredHeightWithMargins -
                imgTopView.measuredHeightWithMargins -
                tabView.measuredHeightWithMargins -
                marginVertical

        else -> 0
    }

    /**
     * Rows stack from the top: title bar, then title and illustration on opposite sides just below
     * it, then the card under the illustration, the tabs on the card's top edge, and the pager
     * under the tabs.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        bgTop.layout(bgTop.endToEndOf(this), bgTop.topToTopOf(this))
        tabTitleBar.layout(tabTitleBar.startToStartOf(this), tabTitleBar.topToTopOf(this))
        titleView.layout(titleView.startToStartOf(this), titleView.topToBottomOf(tabTitleBar))
        imgTopView.layout(imgTopView.endToEndOf(this), imgTopView.topToBottomOf(tabTitleBar))
        bgView.layout(bgView.startToStartOf(this), bgView.topToBottomOf(imgTopView))
        tabView.layout(tabView.startToStartOf(this), tabView.topToTopOf(bgView))
        viewPager.layout(viewPager.startToStartOf(this), viewPager.topToBottomOf(tabView))
    }
}

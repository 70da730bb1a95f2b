/*
 * Builds the top of the login/register screen: a rounded background, a two-tab strip and a
 * ViewPager stacked below it. ViewPager1Delegate links the strip and the pager, and a page
 * listener swaps the strip's background image as pages change. The group measures as padding plus
 * tab height plus pager height, and it lays all three children out from its top-left corner.
 */
package com.valsalix.credit.ui.login.register

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate.ViewPager1Delegate
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi
import com.valsalix.credit.widget.cp

/**
 * 顶部tab group
 */
class LoginRegisterGroup(context: Context, attr: AttributeSet? = null) : Group(context, attr) {

    private val bgView: View
    private val tabView: DslTabLayout
    internal val viewPager: ViewPager

    init {
        // It has the same 65dp height as the tab strip and is added first, so the strip is drawn
        // over it in the same spot.
        bgView = View(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, 65.dp)
            setBackgroundResource(R.drawable.bg_shape_ff_16_t)
        }

        tabView = DslTabLayout(context).apply {
            this@LoginRegisterGroup.addView(this)
            this.layoutParams = ViewApi.LayoutParams(matchParent, 65.dp)
            // This is the image for page 0, which the page listener sets again whenever page 0 is
            // selected; every other page gets bg_tab_login.
            setBackgroundResource(R.mipmap.bg_tab_register)
            configTabLayoutConfig {
                tabSelectColor = getCompatColor(R.color.color1)
                tabDeselectColor = getCompatColor(R.color.color19)
            }
            itemAutoEquWidth = true
            // Tab order fixes page order: login is index 0 and register is index 1.
            addView(createTab(getString(R.string.login)))
            addView(createTab(getString(R.string.register)))
        }

        viewPager = ViewPager(context).apply {
            this@LoginRegisterGroup.addView(this)
            this.layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
            // A ViewPager needs an id to save and restore its state; the same one each time the view is built,
            // as its pages in RegisterLoginFragment's childFragmentManager keep it as their container.
            this.id = R.id.view_pager
            ViewPager1Delegate.install(this, tabView)
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        tabView.setBackgroundResource(R.mipmap.bg_tab_register)
                    } else {
                        tabView.setBackgroundResource(R.mipmap.bg_tab_login)
                    }
                }
            })
        }
    }

    /*创建页签*/
    private fun createTab(txt: String): TextView {
        return AppCompatTextView(context).apply {
            // -2 is WRAP_CONTENT width and -1 is MATCH_PARENT height, so each tab fills the
            // strip's height.
            layoutParams = DslTabLayout.LayoutParams(-2, -1)
            setPadding(0, 0, 0, 15.dp)
            text = txt
            setTextColor(getCompatColor(R.color.color19))
            textSize = 18.cp
            gravity = Gravity.CENTER
        }
    }

    /**
     * bgView is left out because it overlaps the tab strip at the same height.
     */
    override fun getGroupHeight(): Int {
        var height = padVertical
        height += tabView.measuredHeightWithMargins
        height += viewPager.measuredHeightWithMargins
        return height
    }

    /**
     * Width comes from the tab strip alone, whose width is match_parent.
     */
    override fun getGroupWidth(): Int {
        var width = padHorizontal
        width += tabView.measuredWidthWithMargins
        return width
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        bgView.layout(bgView.startToStartOf(this), bgView.topToTopOf(this))
        tabView.layout(tabView.startToStartOf(this), tabView.topToTopOf(this))
        viewPager.layout(viewPager.startToStartOf(this), viewPager.topToBottomOf(tabView))
    }

}

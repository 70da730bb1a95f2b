/*
 * Builds the bill screen's header as a custom group. A bold title and an image share the top row,
 * an inflated tab strip sits under the image, and a ViewPager fills the rest. The tab strip is
 * wired to the pager when the pager is created. The group's own height counts only the image and
 * tab rows, and the pager is given whatever height remains.
 */
package com.valsalix.credit.ui.bill

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager

import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate.ViewPager1Delegate
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class EnableGroup(context: Context, attrs: AttributeSet? = null) :
    Group(context, attrs), ViewApi.HeightAdapter {


    /**
     * Each child adds itself to this group inside its initializer, so the order of these
     * properties is the order in which the children are added.
     */
    private val titleView = AppCompatTextView(context).apply {
        this@EnableGroup.addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply { setMargins(16.dp, 15.dp, 0, 0) }
        textSize = 27f
        setTextColor(getCompatColor(R.color.color1))
        styleBold()
        text = getString(R.string.title_bill)
    }

    private val imgView = AppCompatImageView(context).apply {
        this@EnableGroup.addView(this)
        layoutParams = ViewApi.LayoutParams(106.dp, 68.dp).apply { setMargins(0, 0, 25.dp, 0) }
        setImageResource(R.mipmap.img_hi)
    }

    /**
     * A two-tab strip with separate selected and deselected colors. Its measured height is the tab
     * row that height(v) subtracts.
     */
    private val tableLayout = DslTabLayout(context).apply {
        this@EnableGroup.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, 40.dp).apply { setMargins(16.dp, 0, 16.dp, 0) }
        configTabLayoutConfig {
            tabSelectColor = getCompatColor(R.color.color1)
            tabDeselectColor = getCompatColor(R.color.color13)
        }
        drawBorder = true
        addView(getString(R.string.analysis).createTab())
        addView(getString(R.string.payment_reminder).createTab())
    }

    /**
     * Extension on the tab label: it builds a bold, centered 14sp tab that fills the strip's
     * height and is as wide as its text plus 21dp of padding on each side.
     */
    internal fun String.createTab(): TextView {
        return AppCompatTextView(context).apply {
            layoutParams = DslTabLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setPadding(21.dp, 6.dp, 21.dp, 6.dp)
            text = this@createTab
            setTextColor(getCompatColor(R.color.color19))
            textSize = 14f
            gravity = Gravity.CENTER
            styleBold()
        }
    }

    /**
     * Inflated without a parent and then added here, so the layout params set next replace any
     * from the XML root. It must be initialized before viewPager, whose initializer casts it.
     */
    private val tabView = LayoutInflater.from(context)
        .inflate(R.layout.layout_bill_tab, null).apply {
            this@EnableGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, 40.dp).apply { setMargins(16.dp, 0, 16.dp, 0) }
        }

    internal val viewPager = ViewPager(context).apply {
        this@EnableGroup.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, 500.dp).apply { setMargins(18.dp, 0, 0, 0) }
        // A ViewPager needs a view id to save and restore its state.
        id = R.id.view_pager
        // The inflated bill tab layout is a DslTabLayout that drives the pager
        ViewPager1Delegate.install(this, tabView as DslTabLayout)
    }

    override fun getGroupWidth(): Int = 0

    /**
     * Only the image row and the tab row are counted; the pager's declared 500dp height is not
     * added here.
     */
    override fun getGroupHeight(): Int = imgView.measuredHeightWithMargins + tabView.measuredHeightWithMargins

    // The pager takes the space left below the header image and the tabs
    override fun height(v: View): Int {
        if (v == viewPager) {
            // Example: if the group measures 900px high, the image with its margins takes 204px
            // and the tab strip takes 120px, so the pager gets 576px.
            return measuredHeight - imgView.measuredHeightWithMargins - tableLayout.measuredHeightWithMargins
        }
        return 0
    }

    /**
     * The title and image both start at the top. The tabs go under the image, not the title, and
     * the pager goes under the tabs.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        titleView.layout(
            titleView.startToStartOf(this),
            titleView.topToTopOf(this),
        )
        imgView.layout(
            imgView.endToEndOf(this),
            imgView.topToTopOf(this),
        )
        tabView.layout(
            tabView.startToStartOf(this),
            tabView.topToBottomOf(imgView),
        )
        viewPager.layout(
            viewPager.startToStartOf(this),
            viewPager.topToBottomOf(tabView),
        )
    }
}

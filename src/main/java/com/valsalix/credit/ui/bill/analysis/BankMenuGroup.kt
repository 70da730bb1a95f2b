/*
 * A header that stacks two rows: a bold month label with a trailing triangle icon on the left, an
 * "add bank" link pinned to the right, and a tab strip under the label that starts with a single
 * overview tab. Every child is built, styled and added in its property initializer. onLayout
 * places the children relative to this group and to the label. The height reported to Group is the
 * label plus the tab strip, and the strip's width comes from with().
 */
package com.valsalix.credit.ui.bill.analysis

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.angcyo.tablayout.DslTabLayout
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class BankMenuGroup(context: Context, attrs: AttributeSet? = null) : Group(context, attrs), ViewApi.WithAdapter {

    internal val monthlyBilling: AppCompatTextView =
        AppCompatTextView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(15.dp, 0, 0, 0)
            }
            // setCompoundDrawables does not size the drawable the way the WithIntrinsicBounds
            // variant does, so bounds are set by hand first; a drawable with no bounds would not
            // show.
            getCompatDrawable(R.drawable.svg_triangle)?.also { drawable ->
                drawable.setBounds(0, 0, drawable.intrinsicHeight, drawable.intrinsicWidth)
                setCompoundDrawables(null, null, drawable, null)
            }
            compoundDrawablePadding = 3.5f.dp
            textSize = 18f
            setTextColor(getCompatColor(R.color.color1))
            styleBold()
        }

    private val addBankView: AppCompatTextView =
        AppCompatTextView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 0, 21.dp, 0)
            }
            getCompatDrawable(R.drawable.svg_add)?.also { drawable ->
                drawable.setBounds(0, 0, drawable.intrinsicHeight, drawable.intrinsicWidth)
                setCompoundDrawables(drawable, null, null, null)
            }
            compoundDrawablePadding = 4.dp
            setTextColor(getCompatColor(R.color.color6))
            textSize = 16f
            styleBold()
            text = getString(R.string.add_bank)

            // Tapping the link opens the web destination with the Apis.ADD_CREDIT address.
            setOnClickListener {
                NavManager.navigate(MobileNavigationDirections.actionToWeb(Apis.ADD_CREDIT))
            }
        }

    /**
     * Setting this value also writes it into the month label, and null clears the label; the
     * getter returns the last value set.
     */
    internal var filerText: String? = null
        set(value) {
            monthlyBilling.text = value
            field = value
        }

    internal val tabView: DslTabLayout =
        DslTabLayout(context).apply {
            // The outer qualifier is needed because a plain addView inside this apply block would
            // add to the tab layout itself, as the tab added below does.
            this@BankMenuGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, 35.dp).apply {
                setMargins(0, 10.dp, 16.dp, 0)
            }
            setPadding(16.dp, 0, 0, 0)
            tabIndicator.indicatorDrawable = getCompatDrawable(R.drawable.indicator_round_background2)
            configTabLayoutConfig {
                tabSelectColor = getCompatColor(R.color.color1)
                tabDeselectColor = getCompatColor(R.color.color19)
            }
            drawBadge = true
            // Only one tab exists at first; other code can add more with createTab.
            addView(getString(R.string.overview).createTab())
        }

    /**
     * The receiver string becomes the tab text. The layout params wrap the width and fill the
     * strip's height. The start color matches tabDeselectColor.
     */
    internal fun String.createTab(): TextView = AppCompatTextView(context).apply {
        layoutParams = DslTabLayout.LayoutParams(-2, -1)
        setPadding(20.dp, 4.5f.dp, 20.dp, 4.5f.dp)
        text = this@createTab
        setTextColor(getCompatColor(R.color.color19))
        textSize = 16f
        gravity = Gravity.CENTER
        styleBold()
    }

    /**
     * Sums measured heights with margins, so a 30px label and a 35dp strip with its 10dp top
     * margin give 30 + 45dp.
     */
    override fun getGroupHeight(): Int {
        return monthlyBilling.measuredHeightWithMargins + tabView.measuredHeightWithMargins
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        monthlyBilling.layout(monthlyBilling.startToStartOf(this), monthlyBilling.topToTopOf(this))
        addBankView.layout(addBankView.endToEndOf(this), addBankView.topToTopOf(this))
        // The strip hangs from the label's bottom edge, so its 10dp top margin is the gap between
        // the two rows.
        tabView.layout(tabView.startToStartOf(this), tabView.topToBottomOf(monthlyBilling))
    }

    override fun with(v: View): Int {
        return when (v) {
            // The tab strip gets the group's measured width less its own horizontal margins. With
            // a width of 1080px and a 16dp end margin that is 1080 - 16dp. Any other child gets 0.
            tabView -> measuredWidth - v.marginHorizontal
            else -> 0
        }
    }

    override fun getGroupWidth(): Int {
        return 0
    }
}

/*
 * Shows the outstanding total as a centered column of three text views: a fixed title, the amount
 * in large figures and an end-date line. The views are created and added at construction, laid out
 * top to bottom in onLayout, and filled by showData. The group's height is its padding plus the
 * three rows.
 */
package com.valsalix.credit.ui.bill.payment

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.styleAmt
import com.valsalix.credit.styleBold
import com.valsalix.credit.utils.formatAmt
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class TotalDebtBanner(
    context: Context,
    attrs: AttributeSet? = null
) : Group(context, attrs) {

    /**
     * Kotlin runs this block before the property initializers below because it is declared first,
     * so the background and padding are set before any child is added.
     */
    init {
        setBackgroundResource(R.drawable.svg_bg4)
        setPadding(0, 20.dp, 0, 25.dp)
    }

    internal val titleView: AppCompatTextView = AppCompatTextView(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
        setTextColor(getCompatColor(R.color.color1))
        textSize = 16f
        styleBold()
        text = getString(R.string.out_amt)
    }
    private val amtView: AppCompatTextView = AppCompatTextView(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(0, 10.dp, 0, 0)
        }
        setTextColor(getCompatColor(R.color.color1))
        textSize = 32f
        styleAmt()
    }
    private val dateView: AppCompatTextView = AppCompatTextView(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(0, 5.dp, 0, 0)
        }
        setTextColor(getCompatColor(R.color.color25))
        textSize = 16f
    }

    /**
     * Each view is centered horizontally in the banner; the amount follows the title and the date
     * follows the amount.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        titleView.run {
            this.layout(horizontalCenterOfView(this@TotalDebtBanner), topToTopOf(this@TotalDebtBanner))
        }
        amtView.run {
            this.layout(horizontalCenterOfView(this@TotalDebtBanner), topToBottomOf(titleView))
        }
        dateView.run {
            this.layout(horizontalCenterOfView(this@TotalDebtBanner), topToBottomOf(amtView))
        }
    }

    override fun getGroupWidth(): Int {
        return 0
    }

    /**
     * Sums the vertical padding with each child's measured height plus margins. This means the
     * 10dp and 5dp top margins set on the amount and date views count toward the total.
     */
    override fun getGroupHeight(): Int {
        var height = padVertical
        height += titleView.measuredHeightWithMargins
        height += amtView.measuredHeightWithMargins
        height += dateView.measuredHeightWithMargins
        return height
    }

    /**
     * The amount is formatted with formatAmt and prefixed with "HK$", and the date is substituted
     * into the end_date string resource.
     */
    internal fun showData(amt: Double?, date: String?) {
        amtView.text = "HK$" + if (amt != null) amt.formatAmt else null
        dateView.text = String.format(getString(R.string.end_date), date)
    }

}

/*
 * A header group with a bold title and a filter label with a trailing arrow icon, both on the top
 * edge, the label at the end. An AddButtonGroup fills the full width below the title, with a 15dp
 * top margin. Children are added in declaration order as each property initializes. Callers change
 * the filter label's text through updateFilterView.
 */
package com.valsalix.credit.ui.bill.payment

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class CreditMenuGroup(context: Context, attrs: AttributeSet? = null) : Group(context, attrs) {

    private val monthlyBilling = AppCompatTextView(context).apply {
        this@CreditMenuGroup.addView(this)

        setLayoutParams(ViewApi.LayoutParams(wrapContent, wrapContent))

        setTextSize(18f)
        setTextColor(getCompatColor(R.color.color1))
        styleBold()
        setText(getString(R.string.my_bill))

    }

    internal val filterView = AppCompatTextView(context).apply {
        this@CreditMenuGroup.addView(this)

        setLayoutParams(ViewApi.LayoutParams(wrapContent, wrapContent))

        setText(getString(R.string.due_date))
        setTextSize(16f)

        setTextColor(getCompatColor(R.color.color6))
        getCompatDrawable(R.drawable.svg_arrow_down)?.run {
            setBounds(0, 0, intrinsicHeight, intrinsicWidth)
            setCompoundDrawables(null, null, this, null)
        }
        setCompoundDrawablePadding(4.dp)
        styleBold()

    }

    /**
     * A null status shows an empty label, since TextView treats null text as empty.
     */
    internal fun updateFilterView(status: String?) {
        filterView.text = status
    }

    /**
     * This child is public, while the title is private and the filter label is internal, so code
     * outside the module can reach the nested add button group.
     */
    val addButtonGroup = AddButtonGroup(context).apply {
        this@CreditMenuGroup.addView(this)

        setLayoutParams(ViewApi.LayoutParams(matchParent, wrapContent).apply {
            setMargins(0, 15.dp, 0, 0)
        })

    }

    override fun getGroupWidth(): Int = 0
    /**
     * Only the title and the add group are summed. filterView adds nothing because it sits on the
     * title's row, so a label taller than the title does not raise the height. For example, a 30px
     * title plus a 60px add group plus a 30px margin (15.dp at density 2) gives 120.
     */
    override fun getGroupHeight(): Int = monthlyBilling.measuredHeightWithMargins + addButtonGroup.measuredHeightWithMargins

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The title is laid out first because topToBottomOf(monthlyBilling) below takes the add
        // group's top from the title.
        monthlyBilling.layout(monthlyBilling.startToStartOf(this), monthlyBilling.topToTopOf(this))
        // The label aligns to the end edge, across the row from the title at the start.
        filterView.layout(filterView.endToEndOf(this), filterView.topToTopOf(this))
        // Positioned through the child group's own layout helpers
        with(addButtonGroup) {
            layout(this.startToStartOf(this@CreditMenuGroup), this.topToBottomOf(monthlyBilling))
        }
    }


}

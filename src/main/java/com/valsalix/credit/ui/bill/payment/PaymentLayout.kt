/*
 * Stacks a total-debt banner above a rounded card whose non-scrolling list shows one row per bank
 * bill, and sizes itself to the sum of the two. The init block creates and adds both children and
 * wires the list adapter. onMeasure and onLayout then place the card directly below the banner.
 * The owner supplies a click proxy that receives row deletions, and it can push a header string
 * into the list through updateHeader.
 */
package com.valsalix.credit.ui.bill.payment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.dylanc.longan.getString
import com.valsalix.bill.PaymentResponse
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.styleAmt
import com.valsalix.credit.ui.bill.StateGroup
import com.valsalix.credit.utils.formatAmt
import com.valsalix.credit.widget.ViewApi

class PaymentLayout(
    context: Context,
    attrs: AttributeSet? = null
) : CustomLayout(context, attrs) {

    /**
     * Set by the owner; while it is null, taps on a row's delete button do nothing because the
     * call is made through a safe call.
     */
    internal var click: PaymentFragment.ClickProxy? = null
    internal val totalDebtBanner: TotalDebtBanner
    internal val stateGroup: StateGroup

    init {
        totalDebtBanner = TotalDebtBanner(context).also {
            addView(it)
            with(it) {
                layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                    setMargins(16.dp, 0, 16.dp, 0)
                }
            }
        }
        stateGroup = StateGroup(context).also {
            addView(it)
            with(it) {
                layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                    setMargins(0, 15.dp, 0, 0)
                }
                setPadding(6.dp, 6.dp, 6.dp, 0)
                setBackgroundResource(R.drawable.bg_shape_25)
            }
            // Scrolling is turned off on the inner list, and each PaymentResponse.BankBill model
            // is bound to the item_credit row layout.
            it.listView.linear(scrollEnabled = false).setup {
                addType<PaymentResponse.BankBill>(R.layout.item_credit)
                onBind {
                    val item = getModel<PaymentResponse.BankBill>()
                    findView<TextView>(R.id.tv_name).text = item.bankAllName
                    findView<TextView>(R.id.tv_no).text = item.bankNum
                    findView<TextView>(R.id.tv_last_date).apply {
                        // The due-date line is hidden when payDate is null or empty, but its text
                        // is still formatted from the expire string.
                        isVisible = !item.payDate.isNullOrEmpty()
                        text = String.format(getString(R.string.expire), item.payDate)
                    }
                    findView<TextView>(R.id.tv_amt).apply {
                        styleAmt()
                        text = item.lastStatementBalance.formatAmt
                    }
                    findView<TextView>(R.id.tv_bankName).run {
                        text = item.bankName
                    }
                    findView<TextView>(R.id.tv_tip).text = item.advert
                    // The overlay layer shows only when isBlackout equals exactly 1; any other
                    // value hides it.
                    findView<View>(R.id.layer).isVisible = item.isBlackout == 1
                }
                // Passes the billId of the tapped row's model to the proxy's deleteBill.
                onClick(R.id.tv_delete) {
                    click?.deleteBill(getModel<PaymentResponse.BankBill>().billId)
                }
            }
        }
    }

    /**
     * The banner is placed at the layout's top-start corner, and the state group's top is aligned
     * to the banner's bottom.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        totalDebtBanner.run {
            this.layout(startToStartOf(this@PaymentLayout), topToTopOf(this@PaymentLayout))
        }
        stateGroup.run {
            this.layout(startToStartOf(this@PaymentLayout), topToBottomOf(totalDebtBanner))
        }
    }

    /**
     * Height is the banner's plus the state group's measured heights including margins, resolved
     * against the parent's spec. For example, 120px and 300px give 420px when the spec is
     * unspecified. Width is taken as an exact spec built from the incoming one.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var height = totalDebtBanner.measuredHeightWithMargins
        height += stateGroup.measuredHeightWithMargins
        setMeasuredDimension(
            widthMeasureSpec.exactlyMeasureSpec,
            resolveSize(height, heightMeasureSpec)
        )
    }

    /**
     * Replaces all list headers with a single one holding filter, so each call discards the
     * previous header.
     */
    internal fun updateHeader(filter: String) {
        stateGroup.listView.bindingAdapter.headers = listOf(filter)
    }
}

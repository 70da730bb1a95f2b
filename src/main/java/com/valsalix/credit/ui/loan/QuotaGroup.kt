/*
 * Shows the available credit amount, an optional free-period note with a discount-detail link, an
 * action button, and a line with the total loan and a clickable withdrawal link, stacked top to
 * bottom. The static parts are built in the property initialisers. onQuota fills in the amounts
 * and the free-period text each time it is called, and the withdrawal callback field is read only
 * when the link is tapped. onLayout places the button under the discount link when that link is
 * shown and under the amount otherwise, since the note and the link are hidden together.
 */
package com.valsalix.credit.ui.loan

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.dylanc.longan.appendClickable
import com.dylanc.longan.appendSpace
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.base.api.Apis
import com.valsalix.credit.R
import com.valsalix.credit.span.NoLineURLSpan
import com.valsalix.credit.styleAmt
import com.valsalix.credit.styleBold
import com.valsalix.credit.utils.formatMoney
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.cp
import com.valsalix.credit.widget.ViewApi

class QuotaGroup(context: Context, attrs: AttributeSet? = null) : Group(context, attrs) {
    private val quotaView = AppCompatTextView(context).also {
        addView(it)
        val params = ViewApi.LayoutParams(
            wrapContent, wrapContent
        )
        params.setMargins(0, 4.dp, 0, 0)
        it.layoutParams = params
        it.styleAmt()
        it.setTextColor(it.getCompatColor(R.color.color1))
        it.textSize = 32.cp
    }

    private val freeCouponView = AppCompatTextView(context).also {
        addView(it)
        val params = ViewApi.LayoutParams(
            matchParent, wrapContent
        )
        params.setMargins(0, 17.dp, 0, 0)
        it.layoutParams = params
        it.gravity = Gravity.START
        it.textSize = 16f
        it.isVisible = false
        it.setTextColor(it.getCompatColor(R.color.color1))
        // This default text stays until onQuota, which replaces it with freeInfo.
        it.text = it.getString(R.string.free_period)
    }

    private val discountDetailsView = AppCompatTextView(context).also {
        addView(it)
        val params = ViewApi.LayoutParams(
            wrapContent, wrapContent
        )
        params.setMargins(0, 8.dp, 0, 0)
        it.layoutParams = params
        it.setTextColor(it.getCompatColor(R.color.color1))
        it.textSize = 14f
        // LinkMovementMethod is what lets taps reach the URL span built below; without it the link
        // would only be coloured text.
        it.movementMethod = LinkMovementMethod.getInstance()
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(it.getString(R.string.discount_detail1))
        spannableStringBuilder.appendSpace(3.dp)

        val colorSpan = ForegroundColorSpan(it.getCompatColor(R.color.color6))
        // colorStart and urlStart are both taken before discount_detail2 is appended, so the colour
        // span and the URL span cover exactly the same text.
        val colorStart = spannableStringBuilder.length
        val urlSpan = NoLineURLSpan(Apis.DISCOUNT_DETAIL)
        val urlStart = spannableStringBuilder.length
        spannableStringBuilder.append(it.getString(R.string.discount_detail2))
        spannableStringBuilder.setSpan(urlSpan, urlStart, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(colorSpan, colorStart, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Wrapping in SpannedString hands the view a fixed copy of the builder's text and spans.
        it.setText(SpannedString(spannableStringBuilder))

    }

    private val clearButton = AppCompatTextView(context).also {
        addView(it)
        it.id = R.id.id_view1
        val params = ViewApi.LayoutParams(
           matchParent, 48.dp
        )
        params.setMargins(0, 10.dp, 0, 0)
        it.layoutParams = params
        it.background = it.getCompatDrawable(R.drawable.bt_highlight)
        it.gravity = Gravity.CENTER
        it.styleBold()
        it.textSize = 20f
        it.setTextColor(it.getCompatColor(R.color.color1))
    }

    private val withdrawalView = AppCompatTextView(context).also {
        addView(it)
        var params = ViewApi.LayoutParams(
            wrapContent, wrapContent
        )
        params.setMargins(0, 12.5f.dp, 0, 0)
        it.layoutParams = params
        // createFromAsset throws if the font file is missing from assets, which would make
        // construction of the whole group fail.
        val typefaceX = Typeface.createFromAsset(context.assets, "fonts/Outfit-Regular.ttf")
        it.typeface = typefaceX
        it.setTextColor(it.getCompatColor(R.color.color1))
        it.textSize = 13.cp
        // Needed for the clickable withdrawal text set in onQuota to respond to taps.
        it.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun getGroupHeight(): Int {
        // Every child is summed regardless of visibility.
        return padVertical + quotaView.measuredHeightWithMargins + clearButton.measuredHeightWithMargins +
                freeCouponView.measuredHeightWithMargins +
                discountDetailsView.measuredHeightWithMargins +
                withdrawalView.measuredHeightWithMargins
    }

    override fun getGroupWidth(): Int {
        return padHorizontal
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {


        quotaView.layout(
            quotaView.startToStartOf(this),
            quotaView.topToTopOf(this)
        )
        freeCouponView.layout(
            freeCouponView.startToStartOf(this),
            freeCouponView.topToBottomOf(quotaView)
        )
        discountDetailsView.layout(
            discountDetailsView.startToStartOf(this),
            discountDetailsView.topToBottomOf(freeCouponView)
        )

        clearButton.layout(
            clearButton.startToStartOf(this),
            clearButton.topToBottomOf(if (discountDetailsView.isVisible)discountDetailsView else quotaView)
        )
        withdrawalView.layout(
            withdrawalView.startToStartOf(this),
            withdrawalView.topToBottomOf(clearButton)
        )
    }

    /**
     * Called when the withdrawal text is tapped. It is read at tap time, so it may be set before
     * or after onQuota, and a null value makes the tap do nothing.
     */
    internal var withdrawal: (() -> Unit)? = null

    fun onQuota(
        loanAmt: Double? = null,
        avlAmt: Double? = null,
        freeInfo: String? = null,
        withdrawalUrl: String
    ) {
        // A null avlAmt shows "HK$0.00"; the first $ in the template is literal.
        quotaView.text = "HK$${avlAmt?.formatMoney ?: "0.00"}"
        // Null or empty freeInfo hides both the free-period note and the discount link. Otherwise
        // both show, and the note takes freeInfo as its text.
        freeCouponView.isVisible = !freeInfo.isNullOrEmpty()
        discountDetailsView.isVisible = !freeInfo.isNullOrEmpty()
        freeCouponView.text = freeInfo
        // Builds the total_loan text, a 4.dp gap, "HK$" and the loan amount (0.00 when loanAmt is
        // null), another gap, then the withdrawal link.
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(getString(R.string.total_loan))
        spannableStringBuilder.appendSpace(4.dp)
        spannableStringBuilder.append("HK$")
        spannableStringBuilder.append(loanAmt?.formatMoney ?: "0.00")
        spannableStringBuilder.appendSpace(4.dp)
        val boldSpan = StyleSpan(Typeface.BOLD)
        // start is taken before the clickable text is appended, so the bold span covers just the
        // withdrawal link, not the amount.
        val start = spannableStringBuilder.length
        spannableStringBuilder.appendClickable(
            getString(R.string.withdrawal),
            getCompatColor(R.color.color6),
            false
        ) {
            withdrawal?.invoke()
        }
        spannableStringBuilder.setSpan(boldSpan, start, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        withdrawalView.text = SpannedString(spannableStringBuilder)
    }


}

/*
 * Builds a padded panel with a title, a large quota figure in a bundled font, an optional
 * free-period line, a discount-details line with a tappable link, and a full-width repayment
 * button. Every child is created and styled in the init block. getGroupHeight sums their measured
 * heights, counting the optional rows only while they are shown, and onLayout stacks them from the
 * top. Whether the button sits under the discount row or under the quota figure depends on the
 * discount row's visibility at layout time.
 */
package com.valsalix.credit.ui.home.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.appendSpace
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.base.api.Apis
import com.valsalix.credit.R
import com.valsalix.credit.span.NoLineURLSpan
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class QuotaBanner(context: Context, attrs: AttributeSet? = null) : Group(context, attrs) {

    /**
     * init only styles this view and never sets its text, so it stays empty until a caller fills
     * it.
     */
    internal val quotaView: AppCompatTextView
    private val titleView: AppCompatTextView
    /**
     * Its visibility changes both the summed height and the anchor of the button in onLayout.
     */
    internal val discountDetailsView: AppCompatTextView
    private val clearButton: AppCompatTextView
    /**
     * Starts GONE. Making it VISIBLE also brings the free-period row into
     * getGroupHeight.
     */
    val freeCouponView: AppCompatTextView

    init {
        background = getCompatDrawable(R.drawable.bg_shape_b16)
        setPadding(16.dp, 16.dp, 16.dp, 16.dp)
        titleView = AppCompatTextView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
            setTextColor(getCompatColor(R.color.color1))
            textSize = 20f
            text = getString(R.string.you_limit)
            styleBold()
        }
        quotaView = AppCompatTextView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 4.dp, 0, 0)
            }
            // The font is loaded from assets each time a banner is built. createFromAsset throws
            // if this path names no bundled file.
            typeface = Typeface.createFromAsset(context.assets, "fonts/Outfit-SemiBold.ttf")
            setTextColor(getCompatColor(R.color.color1))
            textSize = 34f
        }
        freeCouponView = AppCompatTextView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, 17.dp, 0, 0)
            }
            gravity = Gravity.START
            textSize = 16f
            visibility = View.GONE
            setTextColor(getCompatColor(R.color.color1))
            text = getString(R.string.free_period)
        }
        discountDetailsView = AppCompatTextView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 8.dp, 0, 0)
            }
            setTextColor(getCompatColor(R.color.color1))
            textSize = 14f
            // LinkMovementMethod routes taps to the URL span below. Without it the link text would
            // be drawn but would not respond.
            movementMethod = LinkMovementMethod.getInstance()
            text = SpannedString(SpannableStringBuilder().apply {
                append(getString(R.string.discount_detail1))
                appendSpace(3.dp)
                val colorSpan = ForegroundColorSpan(getCompatColor(R.color.color6))
                // start and start2 both capture the length after the first text and the space. The
                // colour span and the link span therefore cover the same range, the
                // discount_detail2 text.
                val start = length
                val span = NoLineURLSpan(Apis.DISCOUNT_DETAIL)
                val start2 = length
                append(getString(R.string.discount_detail2))
                // INCLUSIVE_EXCLUSIVE means text inserted at the start of the range would take the
                // span, and text inserted at its end would not. The builder is then copied into an
                // immutable SpannedString.
                setSpan(span, start2, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(colorSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            })
        }
        clearButton = AppCompatTextView(context).apply {
            addView(this)
            // Gives code outside this class a way to look up the private button by id.
            id = R.id.id_view1
            layoutParams = ViewApi.LayoutParams(matchParent, 48.dp).apply {
                setMargins(0, 10.dp, 0, 0)
            }
            background = getCompatDrawable(R.drawable.bt_highlight)
            text = getString(R.string.repayment)
            gravity = Gravity.CENTER
            styleBold()
            textSize = 20f
            setTextColor(getCompatColor(R.color.color1))
        }
    }

    internal fun update() {

    }

    /**
     * For example, with both optional rows GONE the total is padVertical plus the title, quota and
     * button heights with margins. Showing freeCouponView adds its height with its 17dp top
     * margin.
     */
    override fun getGroupHeight(): Int {
        // The free-coupon and discount heights are each added only while that view is VISIBLE.
        return padVertical + clearButton.let {
            it.measuredHeightWithMargins + (if (freeCouponView.visibility == VISIBLE) freeCouponView.measuredHeightWithMargins else 0) + (if (discountDetailsView.visibility == VISIBLE) discountDetailsView.measuredHeightWithMargins else 0)
        } + titleView.measuredHeightWithMargins + quotaView.measuredHeightWithMargins
    }

    /**
     * Only the horizontal padding is returned; no child width is added.
     */
    override fun getGroupWidth(): Int {
        return padHorizontal
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        titleView.layout(titleView.startToStartOf(this), titleView.topToTopOf(this))
        quotaView.layout(quotaView.startToStartOf(this), quotaView.topToBottomOf(titleView))

        freeCouponView.layout(freeCouponView.startToStartOf(this), freeCouponView.topToBottomOf(quotaView))
        // discountDetailsView is anchored to freeCouponView whether or not that view is shown.
        discountDetailsView.layout(discountDetailsView.startToStartOf(this), discountDetailsView.topToBottomOf(freeCouponView))

        // The button follows discountDetailsView while it is VISIBLE and otherwise sits directly
        // under quotaView, matching the visibility check in getGroupHeight.
        clearButton.layout(clearButton.startToStartOf(this), clearButton.topToBottomOf(if (discountDetailsView.visibility == VISIBLE) discountDetailsView else quotaView))

    }

}

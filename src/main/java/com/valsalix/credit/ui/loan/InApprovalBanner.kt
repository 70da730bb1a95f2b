/*
 * Builds a fixed status banner of four stacked children: an icon, a bold title, a centred notice,
 * and a prompt whose bold tail is a tappable link to contactService. Each child is created and
 * added in its own property initializer, so the children join the group in declaration order.
 * getGroupHeight adds up the padding and each child's height with margins, and onLayout places
 * every child directly below the one before it.
 */
package com.valsalix.credit.ui.loan

import android.content.Context
import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import com.dylanc.longan.appendClickable
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.utils.contactService
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

/**
 * All text and images are set once at construction, and the class exposes no way to change them
 * afterwards.
 */
class InApprovalBanner(context: Context, attrs: AttributeSet? = null) : Group(context, attrs) {

    //主图标
    private val imgView = AppCompatImageView(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            // This top margin is the gap above the icon, and getGroupHeight counts it through
            // measuredHeightWithMargins.
            setMargins(0, 8.dp, 0, 0)
        }
        setImageDrawable(getCompatDrawable(R.drawable.svg_busy))
    }

    private val textView1 = AppCompatTextView(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(0, 12.dp, 0, 0)
        }
        textSize = 20f
        styleBold()
        setTextColor(getCompatColor(R.color.color1))
        text = getString(R.string.credit_calculation)
    }

    private val textView2 = AppCompatTextView(context).apply {
        addView(this)
        // The full width and centred gravity let long notice text wrap and stay centred, which is
        // why onLayout places it with startToStartOf instead of centring it.
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
            setMargins(0, 4.dp, 0, 0)
        }
        gravity = Gravity.CENTER
        textSize = 16f
        setTextColor(getCompatColor(R.color.color_66))
        text = getString(R.string.result_notify)
    }

    private val textView3 = AppCompatTextView(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(0, 22.dp, 0, 0)
        }
        textSize = 14f
        setTextColor(getCompatColor(R.color.color1))
        // Without LinkMovementMethod, the clickable span is drawn but taps on it never reach its
        // handler.
        movementMethod = LinkMovementMethod.getInstance()
        // This yields the question string followed by the contact label, bold and in color6; only
        // a tap on the label runs contactService.
        text = buildSpannedString {
            append(getString(R.string.quetion))
            inSpans(StyleSpan(Typeface.BOLD)) {
                appendClickable(getString(R.string.contact_service), getCompatColor(R.color.color6), false) {
                    contactService()
                }
            }
        }
    }

    /**
     * For example, with padVertical 16 and children measuring 56, 38, 26 and 40 including margins,
     * the group asks for 176, so any new child must also be added to this sum.
     */
    override fun getGroupHeight() = padVertical + imgView.measuredHeightWithMargins + textView1.measuredHeightWithMargins + textView2.measuredHeightWithMargins + textView3.measuredHeightWithMargins
    /**
     * The width is padHorizontal alone, with no child width added.
     */
    override fun getGroupWidth() = padHorizontal


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        imgView.layout(imgView.horizontalCenterOfView(this), imgView.topToTopOf(this))

        // Each top comes from the view above it, so the calls run top to bottom and each
        // referenced view is positioned before it is read.
        textView1.layout(textView1.horizontalCenterOfView(this), textView1.topToBottomOf(imgView))

        textView2.layout(textView2.startToStartOf(this), textView2.topToBottomOf(textView1))

        textView3.layout(textView3.horizontalCenterOfView(this), textView3.topToBottomOf(textView2))

    }
}

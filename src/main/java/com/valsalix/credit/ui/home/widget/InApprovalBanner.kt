/*
 * Builds an in-approval card of five views: a title, a busy image, a bold heading, a centered
 * notice and a contact line. The contact line's bold, colored link calls contactService when
 * tapped. onLayout places each view from the one before it. The image, heading and contact line
 * are horizontally centered, while the title and notice start at the start edge. The reported
 * height adds padding to every child with margins, and the reported width is horizontal padding
 * only.
 */
package com.valsalix.credit.ui.home.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.dylanc.longan.appendClickable
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.utils.contactService
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class InApprovalBanner(
    context: Context,
    attrs: AttributeSet? = null
) : Group(context, attrs) {
    private val titleView: AppCompatTextView
    private val imgView: AppCompatImageView
    private val textView1: AppCompatTextView
    private val textView2: AppCompatTextView
    private val textView3: AppCompatTextView


    init {
        // The 16.dp padding on all sides is what padVertical and padHorizontal add in the size
        // methods below.
        background = getCompatDrawable(R.drawable.bg_shape_b16)
        setPadding(16.dp, 16.dp, 16.dp, 16.dp)

        // Uses the same applying string, 20f size and bold style as ProcessBanner's title.
        titleView = AppCompatTextView(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
            it.setTextColor(it.getCompatColor(R.color.color1))
            it.textSize = 20f
            it.text = it.getString(R.string.applying)
            it.styleBold()
        }
        imgView = AppCompatImageView(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 8.dp, 0, 0)
            }
            it.setImageDrawable(it.getCompatDrawable(R.drawable.svg_busy))
        }

        textView1 = AppCompatTextView(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 12.dp, 0, 0)
            }
            it.textSize = 20f
            it.styleBold()
            it.setTextColor(it.getCompatColor(R.color.color1))
            it.text = it.getString(R.string.credit_calculation)
        }

        textView2 = AppCompatTextView(context).also {
            addView(it)
            // With match-parent width and center gravity, the text is centered inside the full row
            // even though onLayout places the view from the start edge.
            it.layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, 4.dp, 0, 0)
            }
            it.gravity = Gravity.CENTER
            it.textSize = 16f
            it.setTextColor(it.getCompatColor(R.color.color_66))
            it.text = it.getString(R.string.result_notify)
        }

        textView3 = AppCompatTextView(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 22.dp, 0, 0)
            }
            it.textSize = 14f
            it.setTextColor(it.getCompatColor(R.color.color1))
            // LinkMovementMethod is needed so touches on the clickable span reach its handler;
            // without it the link is shown but does nothing.
            it.movementMethod = LinkMovementMethod.getInstance()
            val s = SpannableStringBuilder()
                .append(it.getString(R.string.quetion))
            val span = StyleSpan(Typeface.BOLD)
            // sIndex marks where the question text ends, so the bold span covers only the appended
            // link. For example, a 10-char question and a 15-char link give a span over 10 to 25.
            val sIndex = s.length
            s.appendClickable(
                it.getString(R.string.contact_service),
                it.getCompatColor(R.color.color6),
                false
            ) {
                contactService()
            }
            // INCLUSIVE_EXCLUSIVE extends the bold style to text inserted at the span's start but
            // not to text added at its end.
            s.setSpan(span, sIndex, s.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            it.setText(SpannedString(s))
        }
    }


    /**
     * The sum follows the vertical order of the five children, so adding a child means adding it
     * both here and in onLayout.
     */
    override fun getGroupHeight(): Int {
        return this.padVertical +
                titleView.measuredHeightWithMargins +
                imgView.measuredHeightWithMargins +
                textView1.measuredHeightWithMargins +
                textView2.measuredHeightWithMargins +
                textView3.measuredHeightWithMargins
    }

    /**
     * No child width is included; only the 16.dp left and right padding is reported.
     */
    override fun getGroupWidth(): Int {
        return this.padHorizontal
    }

    /**
     * Each view's top comes from the view placed just before it, so the call order must match the
     * visual stacking.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        titleView.layout(titleView.startToStartOf(this), titleView.topToTopOf(this))
        imgView.layout(imgView.horizontalCenterOfView(this), imgView.topToBottomOf(titleView))
        textView1.layout(textView1.horizontalCenterOfView(this), textView1.topToBottomOf(imgView))
        textView2.layout(textView2.startToStartOf(this), textView2.topToBottomOf(textView1))
        textView3.layout(textView3.horizontalCenterOfView(this), textView3.topToBottomOf(textView2))
    }

}

package com.valsalix.credit.ui.credit.fail

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.buildSpannedString
import com.dylanc.longan.appendClickable
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.navigateUp
import com.valsalix.credit.utils.contactService
import com.valsalix.credit.widget.ViewApi

/**
 * Base screen for failure pages. Children are added in order: close button, failGroup, then the
 * service link. Subclasses add their own views after these.
 */
open class FailLayout(context: Context, attrs: AttributeSet? = null) : CustomLayout(context, attrs){
    protected val failGroup: FailGroup
    private val closeView :AppCompatImageView
    internal var close:(()->Unit)? = null

    private val serviceView :AppCompatTextView

    init {
        setPadding(0, 44.dp, 0, 0)
        setBackgroundResource(R.color.color5)
        closeView = AppCompatImageView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(37.dp, 44.dp)
            setImageDrawable(getCompatDrawable(R.drawable.inset_close_x))
            setOnClickListener {
                // Without a close handler the view simply navigates up.
                close?.invoke() ?: it.navigateUp()
            }
        }
        failGroup = FailGroup(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, 65.dp, 0, 0)
            }
        }
        serviceView = AppCompatTextView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 0, 0, 49.dp)
            }
            textSize = 13f
            setTextColor(getCompatColor(R.color.color_99))
            // Without LinkMovementMethod the clickable span would show but never receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            text = buildSpannedString {
                appendClickable(getString(R.string.contact_service), getCompatColor(R.color.color6), false) {
                    contactService()
                }
            }
        }
    }

    /**
     * Close sits at the top start and failGroup directly below it. The service link is pinned
     * bottom-centre, so its place does not depend on how tall the content is.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        closeView.layout(closeView.startToStartOf(this), closeView.topToTopOf(this))
        with(failGroup) {
            layout(startToStartOf(this@FailLayout), topToBottomOf(closeView))
        }
        serviceView.layout(serviceView.horizontalCenterOfView(this), serviceView.bottomToBottomOf(this))
    }
}

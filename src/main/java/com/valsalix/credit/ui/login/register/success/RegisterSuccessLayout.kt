/*
 * Builds the registration-success screen in code: a finish link at the top end, a success image, a
 * bold title, a full-width banner and a next button, stacked from top to bottom. Each child adds
 * itself in its property initializer, so declaration order sets child order. onLayout chains each
 * view below the one before it. Both buttons call navigateUp. The next button also opens the
 * credit launcher with Apis.CREDIT_URL.
 */
package com.valsalix.credit.ui.login.register.success

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.getLanguage
import com.valsalix.credit.navigateUp
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.ViewApi

class RegisterSuccessLayout(
    context: Context,
    attributeSet: AttributeSet? = null,
) : CustomLayout(context, attributeSet) {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the background is
     * set before any child is added.
     */
    init {
        setBackgroundResource(R.color.color5)
    }

    private val actView: AppCompatTextView = AppCompatTextView(context).apply {
        addView(this)
        // The 12 dp right margin and the 55.5 dp top margin keep the link clear of the top-end
        // corner.
        layoutParams =
            ViewApi.LayoutParams(wrapContent, wrapContent).apply { setMargins(0, 55.5f.dp, 12.dp, 0) }
        textSize = 18f
        setTextColor(getCompatColor(R.color.color1))
        text = getString(R.string.finish)
        setOnClickListener {
            navigateUp()
        }
    }

    private val stateImageView: AppCompatImageView = AppCompatImageView(context).apply {
        addView(this)
        layoutParams =
            ViewApi.LayoutParams(159.dp, 151.dp).apply { setMargins(0, 27.dp, 0, 0) }
        setImageDrawable(getCompatDrawable(R.mipmap.img_register_success))
    }

    private val textView1: AppCompatTextView = AppCompatTextView(context).apply {
        addView(this)
        layoutParams =
            ViewApi.LayoutParams(wrapContent, wrapContent).apply { setMargins(0, 12.dp, 0, 0) }
        textSize = 20f
        styleBold()
        setTextColor(getCompatColor(R.color.color1))
        text = getString(R.string.register_success)
    }

    private val banner = AppCompatImageView(context).apply {
        addView(this)
        layoutParams =
            ViewApi.LayoutParams(matchParent, wrapContent).apply { setMargins(16.dp, 25.dp, 16.dp, 0) }
        // With a wrap-content height, adjustViewBounds lets the height follow the image's aspect
        // ratio. FIT_XY then stretches the image to those bounds.
        adjustViewBounds = true
        // Only an exact "en" match picks the English banner; any other value, such as "en_US",
        // gets the default banner.
        setImageResource(if (getLanguage() == "en") R.mipmap.banner2_en else R.mipmap.banner2)
        scaleType = ImageView.ScaleType.FIT_XY
    }

    private val nextBt = AppCompatTextView(context).apply {
        addView(this)
        layoutParams =
            ViewApi.LayoutParams(190.dp, 48.dp).apply { setMargins(0, 25.dp, 0, 0) }
        background = getCompatDrawable(R.drawable.bt_highlight)
        text = getString(R.string.next)
        textSize = 20f
        gravity = Gravity.CENTER
        styleBold()
        setTextColor(getCompatColor(R.color.color1))
        setOnClickListener {
            // navigateUp runs before the new navigation is issued, so the launcher is requested
            // only after this screen has been left.
            navigateUp()
            NavManager.navigate(MobileNavigationDirections.launcherCredit(Apis.CREDIT_URL))
        }
    }

    /**
     * Each view is placed below the one before it, so reordering these calls or removing a view
     * shifts everything after it. The finish link anchors to the top end, the banner to the start,
     * and the rest are centred horizontally.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        actView.layout(actView.endToEndOf(this), actView.topToTopOf(this))
        stateImageView.layout(stateImageView.horizontalCenterOfView(this), stateImageView.topToBottomOf(actView))
        textView1.layout(textView1.horizontalCenterOfView(this), textView1.topToBottomOf(stateImageView))
        banner.layout(banner.startToStartOf(this), banner.topToBottomOf(textView1))
        nextBt.layout(nextBt.horizontalCenterOfView(this), nextBt.topToBottomOf(banner))
    }
}

/*
 * Builds a full-width header holding a logo at the top start, a help icon at the end and a message
 * icon next to it, all three created and added as children when the bar is constructed. The height
 * comes from the logo alone, and onLayout centres both icons vertically on the logo, so the logo's
 * margins decide where the whole row sits.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.dylanc.longan.getCompatDrawable
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R

class TabTitleBar(context: Context, attrs: AttributeSet? = null): Group(context, attrs) {
    internal val logo=AppCompatImageView(context).also {
        addView(it)
        it.layoutParams=LayoutParams(
            wrapContent,
            wrapContent)
                .apply {
                    // The 46dp top margin is included in measuredHeightWithMargins, so it adds to
                    // the height getGroupHeight reports.
                    setMargins(16.dp,46.dp,0,0 )
                }

        it.setImageResource(R.drawable.crefit_logo)
    }
    internal val msgCenter=AppCompatImageView(context).also {
        addView(it)
        it.layoutParams=LayoutParams(
            24.dp,  24.dp)
                .apply {
                    setMargins(0,0,15.dp,0 )
                }
        it.setImageResource(R.drawable.svg_notice)
    }
    internal val rightIconView=AppCompatImageView(context).also {
        addView(it)
        it.layoutParams=LayoutParams(
            24.dp,  24.dp)
            .apply {
                setMargins(0,0,20.dp,0 )

            }
        it.setImageDrawable(it.getCompatDrawable(R.drawable.ic_question))

        // Opens the help centre address in the web destination through NavManager; msgCenter gets
        // no click listener here.
        it.setOnClickListener {
            NavManager.navigate(MobileNavigationDirections.actionToWeb(Apis.HELP_CENTER))
        }
    }

    override fun getGroupHeight(): Int {
        // Only the logo counts; the 24dp icons are centred on it rather than stacked, so they add
        // no height.
        return padVertical+ logo.measuredHeightWithMargins
    }

    override fun getGroupWidth(): Int {
        // The width ignores the children, so the end-aligned icons go to the end of a screen-wide
        // bar.
        return screenWith
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        logo. layout(logo.startToStartOf(this),
                logo.topToTopOf(this)
        )

        rightIconView. layout(rightIconView.endToEndOf(this),
                rightIconView.verticalCenterOfView(logo)
        )
        // The message icon sits left of the help icon when that one is shown, else at the end
        msgCenter. layout(if (rightIconView.visibility==View.VISIBLE) msgCenter.endToStartOf(rightIconView) else
        msgCenter.endToEndOf(this),
                msgCenter.verticalCenterOfView(logo)
        )
    }
}

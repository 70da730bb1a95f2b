/*
 * Builds the brand page's view tree in code. The init block creates two children, a title bar and
 * a description view, and adds them in that order. onLayout later positions them from the stored
 * references, so each child must exist before the first layout pass. Measuring is left to
 * CustomLayout.
 */
package com.valsalix.credit.ui.brand

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.getLanguage
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.widget.TitleBar
import com.valsalix.credit.widget.ViewApi

class BrandLayout constructor(
    context: Context, attrs: AttributeSet? = null
) : CustomLayout(context, attrs) {

    private val titleBar: TitleBar
    private val describe2: View

    init {
        setBackgroundResource(R.mipmap.bg3)

        // The title bar spans the full width and takes its own height.
        titleBar = TitleBar(context).apply {
            centerTitle.text = getString(R.string.brand)
            centerTitle.setTextColor(getCompatColor(R.color.color5))
            leftImage.setImageDrawable(getCompatDrawable(R.drawable.inset_title_back2))
            layoutParams = ViewApi.LayoutParams(this.matchParent, this.wrapContent)
        }
        addView(titleBar)

        // The description is inflated without a parent, so the layout params set here come from
        // code rather than from the XML root. The margins are 16dp on the sides and 40dp on top.
        describe2 = View.inflate(context, R.layout.alignment_text, null).apply {
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(16.dp, 40.dp, 16.dp, 0)
            }
        }.also { preView ->
            if (preView is TextView) {
                preView.apply {
                    // The edit-mode check keeps getLanguage out of the layout preview. Only
                    // Chinese gets the extra 0.15em letter spacing.
                    if (!isInEditMode && getLanguage() == "zh") {
                        letterSpacing = 0.15f
                    }
                    textSize = 16f
                    setTextColor(getCompatColor(R.color.color2))
                    text = getString(R.string.brand_describe)
                }
            }
        }.also(::addView)
    }

    /**
     * The title bar is pinned to the top-start corner, and the description starts directly below
     * the title bar's bottom edge.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        titleBar.apply {
            layout(startToStartOf(this@BrandLayout), topToTopOf(this@BrandLayout))
        }
        describe2.also {
            it.layout(it.startToStartOf(this), it.topToBottomOf(titleBar))
        }

    }
}

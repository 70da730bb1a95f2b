/*
 * A header built on Group, with a back icon at the top start and a large bold title below it,
 * pushed down by 44dp of top padding. Its width comes from the title alone, and its height comes
 * from the two children stacked vertically.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.navigateUp
import com.valsalix.credit.styleBold

class ActionBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : Group(context, attrs) {

    var title: String? = null
        set(value) {
            field = value
            // The null initializer does not run this setter, so the first call always comes after
            // init has created titleView.
            titleView.text = field
        }

    private val naviView: AppCompatImageView
    internal val titleView: AppCompatTextView

    var leftClick: (() -> Unit)? = null

    init {
        setPadding(0, 44.dp, 0, 0)

        naviView = AppCompatImageView(context).apply {
            addView(this)
            layoutParams = LayoutParams(wrapContent, wrapContent)
            setImageDrawable(getCompatDrawable(R.drawable.inset_title_back2))
            setOnClickListener {
                // invoke() returns Unit, which is never null, so navigateUp runs only when no
                // leftClick is set.
                leftClick?.invoke() ?: it.navigateUp()
            }
        }

        titleView = AppCompatTextView(context).apply {
            addView(this)
            layoutParams = LayoutParams(wrapContent, wrapContent).apply {
                setMargins(16.dp, 30.dp, 0, 0)
            }
            text = title
            setTextColor(getCompatColor(R.color.color5))
            textSize = 34f
            styleBold()
            // Replaces the title text set a few lines above; assigning title later overwrites this
            // default string.
            text = getString(R.string.login_register)
        }
    }

    override fun getGroupWidth(): Int {
        // The width leaves out the back icon and follows only the title, which starts at the same
        // start edge.
        return titleView.measuredWidthWithMargins + padHorizontal
    }

    override fun getGroupHeight(): Int {
        return naviView.measuredHeightWithMargins + titleView.measuredHeightWithMargins + padVertical
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        naviView.layout(
            naviView.startToStartOf(this),
            naviView.topToTopOf(this)
        )
        titleView.layout(
            titleView.startToStartOf(this),
            titleView.topToBottomOf(naviView)
        )
    }
}

/*
 * Shows a single bold 20sp title that is centered horizontally and sits 43dp below the top. The
 * group reports a width of 0 and a height equal to the text's measured height plus its margins,
 * and lays out its one child from those rules.
 */
package com.valsalix.credit.ui.bill.analysis

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class PopupTitleBar(
    context: Context, attrs: AttributeSet? = null
) : Group(context, attrs) {

    private val centerTextView: AppCompatTextView

    init {
        centerTextView = AppCompatTextView(context).also { view ->
            addView(view)
            val params = ViewApi.LayoutParams(wrapContent, wrapContent)
            // The 43dp top margin is counted in the height reported by `getGroupHeight`, because
            // that height includes margins.
            params.setMargins(0, 43.dp, 0, 0)
            view.layoutParams = params
            view.setTextSize(20f)
            view.setTextColor(view.getCompatColor(R.color.color18))
            view.styleBold()
            view.text = view.getString(R.string.plz_select)
        }
    }

    override fun getGroupWidth(): Int {
        return 0
    }

    /**
     * For example, a 27px text line with a 43dp top margin reports 27px plus 43dp.
     */
    override fun getGroupHeight(): Int {
        return centerTextView.measuredHeightWithMargins
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The text is centered horizontally within this group and aligned to its top, so its top
        // margin sets the vertical offset.
        centerTextView.layout(centerTextView.horizontalCenterOfView(this),
            centerTextView.topToTopOf(this)
        )
    }
}

package com.valsalix.credit.ui.credit.fail

import android.content.Context
import android.util.AttributeSet
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.widget.ViewApi

class VerFailLayout(context: Context, attrs: AttributeSet? = null) : FailLayout(context, attrs) {

    private val tipGroup: TipGroup

    init {
        failGroup.titleView.text = getString(R.string.ver_fail)
        failGroup.tipView.text = getString(R.string.ver_fail_tip)

        // Added after FailLayout's own children, so it is the last child.
        tipGroup = TipGroup(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(it.matchParent, it.wrapContent)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // super runs first so failGroup is already positioned when.topToBottomOf(reads) it.
        super.onLayout(changed, l, t, r, b)

        // The layout helpers are members of ViewApi, so tipGroup supplies them here
        with(tipGroup) {
            tipGroup.layout(
                tipGroup.startToStartOf(this@VerFailLayout),
                tipGroup.topToBottomOf(failGroup),
            )
        }
    }
}

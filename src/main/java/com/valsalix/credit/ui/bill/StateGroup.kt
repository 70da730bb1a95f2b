/*
 * Shows a credit menu at the top with either a list or an empty-state view below it. Once
 * showContent or showEmpty has run, only one of the two is shown. The list starts hidden and the
 * empty view visible, so the empty state shows until showContent is called. The group's height is
 * the menu plus whichever view is visible, but never less than 563dp.
 */
package com.valsalix.credit.ui.bill

import android.content.Context
import android.util.AttributeSet

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.valsalix.credit.ui.bill.payment.CreditMenuGroup
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

import kotlin.ranges.coerceAtLeast

class StateGroup(context: Context, attrs: AttributeSet? = null) : Group(context, attrs) {

    val creditMenuGroup = CreditMenuGroup(context).apply {
        this@StateGroup.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply { setMargins(16.dp, 16.dp, 16.dp, 0) }
    }

    internal val listView = RecyclerView(context).apply {
        this@StateGroup.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply { setMargins(0, 15.dp, 0, 0) }
        isVisible = false
    }

    /**
     * Starts visible, matching the hidden list.
     */
    private val emptyLayout = EmptyLayout(context).apply {
        this@StateGroup.addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply { setMargins(0, 35.dp, 0, 0) }
    }

    override fun getGroupWidth(): Int = 0
    override fun getGroupHeight(): Int {
        // Example: a 120dp menu plus a visible list whose height with margins and padVertical is
        // 300dp gives 420dp, so 563dp is used; a sum of 700dp is used as is.
        return 563.dp.coerceAtLeast(
            creditMenuGroup.measuredHeightWithMargins +
                    (if (listView.isVisible) listView.measuredHeightWithMargins + padVertical else emptyLayout.measuredHeightWithMargins + padVertical)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        creditMenuGroup.run {
            layout(
                startToStartOf(this@StateGroup),
                topToTopOf(this@StateGroup),
            )
        }
        listView.layout(
            listView.startToStartOf(this),
            listView.topToBottomOf(creditMenuGroup)
        )
        // Centered horizontally at the same top as the list, so whichever of the two is visible
        // fills that slot.
        emptyLayout.run {
            layout(
                horizontalCenterOfView(this@StateGroup),
                topToBottomOf(creditMenuGroup)
            )
        }
    }

    internal fun showContent() {
        // Setting isVisible to false makes a view GONE. Switching to or from GONE requests a new
        // layout, so getGroupHeight is recomputed using the other child.
        listView.isVisible = true
        emptyLayout.isVisible = false
    }

    internal fun showEmpty() {
        listView.isVisible = false
        emptyLayout.isVisible = true
    }
}

// Stand-in for DslTabLayout (com.angcyo.tablayout), which no registry here serves, written from the app's callers.
// Keeping a tab strip and an androidx ViewPager on the same index.
package com.angcyo.tablayout.delegate

import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import kotlin.math.abs

/** A page change selects the matching tab; a tapped tab moves the pager, smoothly to a neighbour. */
class ViewPager1Delegate(
    private val viewPager: ViewPager,
    private val dslTabLayout: DslTabLayout?,
) : ViewPager.SimpleOnPageChangeListener() {

    init {
        viewPager.addOnPageChangeListener(this)
        dslTabLayout?.apply {
            observeIndexChange { fromIndex, toIndex, reselect, fromUser ->
                if (fromUser && !reselect) viewPager.setCurrentItem(toIndex, abs(toIndex - fromIndex) <= 1)
            }
            setCurrentItem(viewPager.currentItem, notify = false)
        }
    }

    /**
     * Tabs follow only settled pages here; the library's delegate also moves its indicator with
     * the scroll offset while pages slide.
     */
    override fun onPageSelected(position: Int) {
        if (dslTabLayout != null && dslTabLayout.currentItemIndex != position) dslTabLayout.setCurrentItem(position)
    }

    companion object {
        fun install(viewPager: ViewPager, dslTabLayout: DslTabLayout?): ViewPager1Delegate =
            ViewPager1Delegate(viewPager, dslTabLayout)
    }
}

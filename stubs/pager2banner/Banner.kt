// Stand-in for Pager2Banner (com.to.aboomy.pager2banner), which no registry here serves, written from the app's callers.
// A ViewPager2 carousel that turns its pages by itself.
package com.to.aboomy.pager2banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Shows the pages of an adapter in a ViewPager2 and, while attached to a window and not touched,
 * moves to the next page every [setAutoTurningTime] milliseconds, from the last page back to the
 * first. An indicator, when set, lies over the pages and follows the current one.
 */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val viewPager = ViewPager2(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    private val turnHandler = Handler(Looper.getMainLooper())
    private var autoTurningTime = 3000L
    private var indicator: IndicatorView? = null
    private var turning = false

    private val turn = object : Runnable {
        override fun run() {
            val count = viewPager.adapter?.itemCount ?: 0
            // From the last page this scrolls back across every page to the first, while
            // Pager2Banner loops endlessly, so it keeps moving forward.
            if (count > 1) viewPager.setCurrentItem((viewPager.currentItem + 1) % count, true)
            turnHandler.postDelayed(this, autoTurningTime)
        }
    }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = pagesChanged()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = pagesChanged()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = pagesChanged()
    }

    init {
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator?.onPageSelected(position)
            }
        })
    }

    /** Shows the pages of [adapter] from the first one. */
    fun setAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
        viewPager.adapter?.unregisterAdapterDataObserver(dataObserver)
        adapter.registerAdapterDataObserver(dataObserver)
        viewPager.adapter = adapter
        viewPager.setCurrentItem(0, false)
        pagesChanged()
    }

    /** The time a page stays before the next one comes, in milliseconds. */
    fun setAutoTurningTime(autoTurningTime: Long) {
        this.autoTurningTime = autoTurningTime
        if (turning) startTurning()
    }

    /** Places [indicator] over the pages, by its own layout params. */
    fun setIndicator(indicator: IndicatorView) {
        this.indicator?.let { removeView(it) }
        this.indicator = indicator
        addView(indicator, indicator.params)
        pagesChanged()
    }

    private fun pagesChanged() {
        val count = viewPager.adapter?.itemCount ?: 0
        indicator?.setPages(count, viewPager.currentItem)
        if (isAttachedToWindow) startTurning()
    }

    private fun startTurning() {
        stopTurning()
        if ((viewPager.adapter?.itemCount ?: 0) < 2) return
        turning = true
        turnHandler.postDelayed(turn, autoTurningTime)
    }

    private fun stopTurning() {
        turning = false
        turnHandler.removeCallbacks(turn)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startTurning()
    }

    override fun onDetachedFromWindow() {
        stopTurning()
        super.onDetachedFromWindow()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> stopTurning()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startTurning()
        }
        return super.dispatchTouchEvent(event)
    }
}

// Stand-in for DslTabLayout (com.angcyo.tablayout), which no registry here serves, written from the app's callers.
// A horizontal strip of tabs, one per child view.
package com.angcyo.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import kotlin.math.abs

/**
 * Each child is a tab, laid out left to right. Tapping a tab selects it; [setCurrentItem] selects one
 * from code. Listeners given to [observeIndexChange] hear of every change. The selected tab has
 * [tabIndicator]'s drawable behind it and, once [configTabLayoutConfig] has set them, text tabs take
 * the select or deselect colour. Tabs wider than the strip can be dragged sideways.
 */
class DslTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /** Gives every tab the same width, the strip's width shared out. */
    var itemAutoEquWidth = false
        set(value) {
            field = value
            requestLayout()
        }

    /** Draws [tabBorder] around the strip. */
    var drawBorder = false
        set(value) {
            field = value
            invalidate()
        }

    /** Kept for the badge drawing, which needs badge texts that no caller gives; nothing is drawn. */
    var drawBadge = false

    val tabBorder = DslTabBorder()

    /**
     * The library's indicator has its own styles and sizes and slides between tabs; this one only
     * stretches its drawable over the selected tab, with no animation.
     */
    val tabIndicator = DslTabIndicator(this)

    private var tabLayoutConfig: DslTabLayoutConfig? = null
    private val indexChangeListeners = ArrayList<(Int, Int, Boolean, Boolean) -> Unit>()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var contentWidth = 0
    private var downX = 0f
    private var lastX = 0f
    private var dragging = false

    /** The selected tab's index; -1 while none is. */
    var currentItemIndex = -1
        private set

    init {
        setWillNotDraw(false)
    }

    /** Sets the tab colours, which apply to tabs that are TextViews. */
    fun configTabLayoutConfig(config: DslTabLayoutConfig.() -> Unit) {
        tabLayoutConfig = (tabLayoutConfig ?: DslTabLayoutConfig()).apply(config)
        updateTabs()
    }

    /**
     * Adds a listener called on each selection with the previous index (-1 for none), the new one,
     * whether the selected tab was selected again, and whether a tap made the change.
     */
    fun observeIndexChange(action: (fromIndex: Int, toIndex: Int, reselect: Boolean, fromUser: Boolean) -> Unit) {
        indexChangeListeners.add(action)
    }

    /** Selects the tab at [index] and scrolls it into sight; listeners hear of it when [notify]. */
    fun setCurrentItem(index: Int, notify: Boolean = true, fromUser: Boolean = false) {
        val from = currentItemIndex
        currentItemIndex = index
        updateTabs()
        scrollToCurrent()
        if (notify) indexChangeListeners.toList().forEach { it(from, index, from == index, fromUser) }
    }

    private fun updateTabs() {
        val config = tabLayoutConfig
        for (i in 0 until childCount) {
            val tab = getChildAt(i)
            tab.isSelected = i == currentItemIndex
            if (config != null && tab is TextView) {
                // Only the text colour changes here, while the library's config can also change
                // the text size, boldness and icon colours of the selected tab.
                tab.setTextColor(if (i == currentItemIndex) config.tabSelectColor else config.tabDeselectColor)
            }
        }
        invalidate()
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener { setCurrentItem(indexOfChild(it), fromUser = true) }
        updateTabs()
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        if (currentItemIndex >= childCount) currentItemIndex = -1
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val innerWidth = width - paddingLeft - paddingRight
        val count = childCount
        var height = 0
        contentWidth = 0
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val childWidthSpec = if (itemAutoEquWidth && count > 0) {
                MeasureSpec.makeMeasureSpec(maxOf(0, innerWidth / count - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY)
            } else {
                getChildMeasureSpec(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    lp.leftMargin + lp.rightMargin, lp.width
                )
            }
            val childHeightSpec = getChildMeasureSpec(
                heightMeasureSpec, paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin, lp.height
            )
            child.measure(childWidthSpec, childHeightSpec)
            contentWidth += child.measuredWidth + lp.leftMargin + lp.rightMargin
            height = maxOf(height, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
        setMeasuredDimension(
            resolveSize(contentWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    /**
     * Tabs are only laid out left to right here; the library also stacks them top to bottom when
     * its orientation is vertical.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = paddingLeft
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            x += lp.leftMargin
            val top = paddingTop + lp.topMargin
            child.layout(x, top, x + child.measuredWidth, top + child.measuredHeight)
            x += child.measuredWidth + lp.rightMargin
        }
        if (currentItemIndex == -1 && childCount > 0) setCurrentItem(0, notify = false)
        scrollTo(scrollX.coerceIn(0, maxScroll), 0)
    }

    private val maxScroll get() = maxOf(0, contentWidth + paddingLeft + paddingRight - width)

    private fun scrollToCurrent() {
        val tab = getChildAt(currentItemIndex) ?: return
        if (tab.left < scrollX + paddingLeft) scrollTo((tab.left - paddingLeft).coerceIn(0, maxScroll), 0)
        else if (tab.right > scrollX + width - paddingRight) scrollTo((tab.right - width + paddingRight).coerceIn(0, maxScroll), 0)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                lastX = event.x
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (maxScroll > 0 && abs(event.x - downX) > touchSlop) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastX = event.x
            MotionEvent.ACTION_MOVE -> {
                // The strip follows the finger and stops on release, whereas the library's layout
                // keeps flinging after a fast drag.
                scrollTo((scrollX + (lastX - event.x).toInt()).coerceIn(0, maxScroll), 0)
                lastX = event.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return maxScroll > 0
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        getChildAt(currentItemIndex)?.let { tab ->
            tabIndicator.indicatorDrawable?.run {
                setBounds(tab.left, tab.top, tab.right, tab.bottom)
                draw(canvas)
            }
        }
        if (drawBorder) tabBorder.draw(canvas, scrollX, width, height, tabLayoutConfig?.tabDeselectColor)
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?) = p is LayoutParams

    override fun generateDefaultLayoutParams() =
        LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun generateLayoutParams(attrs: AttributeSet?) = LayoutParams(context, attrs)

    override fun generateLayoutParams(p: ViewGroup.LayoutParams?) = LayoutParams(p ?: generateDefaultLayoutParams())

    class LayoutParams : MarginLayoutParams {
        constructor(width: Int, height: Int) : super(width, height)
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }
}

/** The colours of text tabs. */
class DslTabLayoutConfig {
    @ColorInt var tabSelectColor = Color.WHITE
    @ColorInt var tabDeselectColor = Color.GRAY
}

/** What is drawn behind the selected tab. */
class DslTabIndicator(private val tabLayout: DslTabLayout) {
    /** Stretched over the selected tab's bounds; null draws nothing. */
    var indicatorDrawable: Drawable? = null
        set(value) {
            field = value
            tabLayout.invalidate()
        }
}

/** A one-pixel line around the strip, in the deselect colour (grey without a config). */
class DslTabBorder {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    internal fun draw(canvas: Canvas, left: Int, width: Int, height: Int, @ColorInt color: Int?) {
        paint.color = color ?: Color.GRAY
        canvas.drawRect(left + 0.5f, 0.5f, left + width - 0.5f, height - 0.5f, paint)
    }
}

// Stand-in for Pager2Banner (com.to.aboomy.pager2banner), which no registry here serves, written from the app's callers.
// The row of dots that shows a banner's current page.
package com.to.aboomy.pager2banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt

/**
 * One dot per page, in a centred row at the bottom of the banner by default ([params]). The dot of
 * the current page takes the selector colour; with [INDICATOR_BIG_CIRCLE] it is also drawn larger.
 * Sizes given in dp.
 */
class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var radius = 3.5f * density
    private val spacing = 10f * density
    @ColorInt private var color = Color.parseColor("#88FFFFFF")
    @ColorInt private var selectorColor = Color.WHITE
    private var style = INDICATOR_CIRCLE
    private var count = 0
    private var current = 0

    /** Where the banner places this view. */
    val params = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    )

    fun setIndicatorColor(@ColorInt color: Int) = apply { this.color = color; invalidate() }

    fun setIndicatorSelectorColor(@ColorInt color: Int) = apply { selectorColor = color; invalidate() }

    /** The dots' radius, in dp. */
    fun setIndicatorRadius(radius: Float) = apply { this.radius = radius * density; requestLayout() }

    /** [INDICATOR_CIRCLE] or [INDICATOR_BIG_CIRCLE]; other values draw as circles. */
    fun setIndicatorStyle(style: Int) = apply { this.style = style; requestLayout() }

    internal fun setPages(count: Int, current: Int) {
        this.count = count
        this.current = current
        requestLayout()
        invalidate()
    }

    internal fun onPageSelected(position: Int) {
        current = position
        invalidate()
    }

    private val selectedRadius get() = if (style == INDICATOR_BIG_CIRCLE) radius * 1.5f else radius

    private val step get() = maxOf(spacing, 2 * selectedRadius + radius)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (count == 0) 0 else (2 * selectedRadius + step * (count - 1)).toInt() + paddingLeft + paddingRight
        val height = (2 * selectedRadius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        if (count < 2) return
        val y = paddingTop + selectedRadius
        for (i in 0 until count) {
            val x = paddingLeft + selectedRadius + step * i
            val selected = i == current
            paint.color = if (selected) selectorColor else color
            canvas.drawCircle(x, y, if (selected) selectedRadius else radius, paint)
        }
    }

    companion object {
        const val INDICATOR_CIRCLE = 0
        /**
         * Pager2Banner's IndicatorView also defines and draws other styles, with values between
         * these two, and this view draws them as circles.
         */
        const val INDICATOR_BIG_CIRCLE = 4
    }
}

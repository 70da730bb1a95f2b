// Stand-in for NiftySlider (com.litao.slider), which no registry here serves, written from the app's callers.
// A SeekBar-like view that picks a value in a range.
package com.litao.slider

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * A horizontal track with a thumb at [value], between [valueFrom] (left end) and [valueTo] (right
 * end). Touching or dragging the track moves the thumb there. The track left of the thumb takes
 * [trackTintList], the rest [trackInactiveTintList]; a subclass may draw either part itself.
 */
abstract class BaseSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackRect = RectF()
    private val activeRect = RectF()
    private var thumbDrawable: Drawable? = null
    private var animator: ValueAnimator? = null

    var valueFrom = 0f
        set(value) {
            field = value
            this.value = this.value
        }

    var valueTo = 1f
        set(value) {
            field = value
            this.value = this.value
        }

    /** The current value, kept within the range; setting it moves the thumb at once. */
    var value = 0f
        set(value) {
            val clamped = if (valueTo >= valueFrom) value.coerceIn(valueFrom, valueTo) else valueFrom
            if (clamped == field) return
            field = clamped
            invalidate()
        }

    /** The track's thickness, in pixels. */
    var trackHeight = (4 * density).toInt()
        set(value) {
            field = value
            requestLayout()
        }

    /** Whether the thumb stays inside the track's ends (else its centre reaches them). */
    var isThumbWithinTrackBounds = false
        set(value) {
            field = value
            invalidate()
        }

    var trackTintList: ColorStateList = ColorStateList.valueOf(Color.parseColor("#FF6200EE"))
        set(value) {
            field = value
            invalidate()
        }

    var trackInactiveTintList: ColorStateList = ColorStateList.valueOf(Color.parseColor("#3D6200EE"))
        set(value) {
            field = value
            invalidate()
        }

    /** Moves the thumb to [value], sliding there when [animated]. */
    fun setValue(value: Float, animated: Boolean) {
        animator?.cancel()
        if (!animated) {
            changeValue(value, fromUser = false)
            return
        }
        animator = ValueAnimator.ofFloat(this.value, value).apply {
            duration = 200
            addUpdateListener { changeValue(it.animatedValue as Float, fromUser = false) }
            start()
        }
    }

    /** Draws [id] as the thumb, at its own size. */
    fun setThumbCustomDrawable(@DrawableRes id: Int) {
        thumbDrawable = ContextCompat.getDrawable(context, id)
        requestLayout()
    }

    private fun changeValue(newValue: Float, fromUser: Boolean) {
        val old = value
        value = newValue
        if (value != old) onValueChanged(value, fromUser)
    }

    /** Called after the value changed, by a touch when [fromUser]. */
    protected open fun onValueChanged(value: Float, fromUser: Boolean) {}

    protected open fun onStartTracking() {}

    protected open fun onStopTracking() {}

    /** Draws the part of the track left of the thumb; true when it did, so the tint is not drawn. */
    protected open fun drawActiveTrack(canvas: Canvas, rect: RectF, radius: Float): Boolean = false

    /** Draws the part right of the thumb; true when it did, so the tint is not drawn. */
    protected open fun drawInactiveTrack(canvas: Canvas, rect: RectF, radius: Float): Boolean = false

    private val thumbWidth get() = thumbDrawable?.intrinsicWidth?.takeIf { it > 0 } ?: (20 * density).toInt()
    private val thumbHeight get() = thumbDrawable?.intrinsicHeight?.takeIf { it > 0 } ?: (20 * density).toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = maxOf(trackHeight, thumbHeight) + paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(thumbWidth * 4 + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    /** The left and right ends of the thumb centre's path. */
    private val thumbStart get() = paddingLeft + thumbWidth / 2f
    private val thumbEnd get() = width - paddingRight - thumbWidth / 2f

    private val fraction get() = if (valueTo > valueFrom) (value - valueFrom) / (valueTo - valueFrom) else 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val thumbX = thumbStart + (thumbEnd - thumbStart) * fraction
        val radius = trackHeight / 2f
        if (isThumbWithinTrackBounds) trackRect.set(paddingLeft.toFloat(), centerY - radius, (width - paddingRight).toFloat(), centerY + radius)
        else trackRect.set(thumbStart, centerY - radius, thumbEnd, centerY + radius)

        activeRect.set(thumbX, trackRect.top, trackRect.right, trackRect.bottom)
        if (!drawInactiveTrack(canvas, activeRect, radius)) {
            paint.color = trackInactiveTintList.getColorForState(drawableState, trackInactiveTintList.defaultColor)
            canvas.drawRoundRect(trackRect, radius, radius, paint)
        }
        activeRect.set(trackRect.left, trackRect.top, maxOf(thumbX, trackRect.left), trackRect.bottom)
        if (!drawActiveTrack(canvas, activeRect, radius)) {
            paint.color = trackTintList.getColorForState(drawableState, trackTintList.defaultColor)
            canvas.drawRoundRect(activeRect, radius, radius, paint)
        }

        val left = (thumbX - thumbWidth / 2f).toInt()
        val top = (centerY - thumbHeight / 2f).toInt()
        val thumb = thumbDrawable
        if (thumb != null) {
            thumb.setBounds(left, top, left + thumbWidth, top + thumbHeight)
            thumb.draw(canvas)
        } else {
            paint.color = Color.WHITE
            canvas.drawCircle(thumbX, centerY, thumbWidth / 2f, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                animator?.cancel()
                onStartTracking()
                trackTo(event.x)
            }
            MotionEvent.ACTION_MOVE -> trackTo(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                trackTo(event.x)
                parent?.requestDisallowInterceptTouchEvent(false)
                onStopTracking()
            }
        }
        return true
    }

    private fun trackTo(x: Float) {
        val span = thumbEnd - thumbStart
        val f = if (span > 0) ((x - thumbStart) / span).coerceIn(0f, 1f) else 0f
        changeValue(valueFrom + f * (valueTo - valueFrom), fromUser = true)
    }
}

/*
 * A hand-drawn toggle switch: a rounded track in the selected color, an inner rounded panel that
 * scales away or back, and a white round knob that slides between the ends. A tap flips the state
 * on finger up and notifies the listener. It also starts a counter that onDraw lowers by 0.1 per
 * frame, redrawing until it reaches 0. The height is 0.55 of the width the parent offers.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.valsalix.credit.R

class SwitchButton2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private var selectColor = ContextCompat.getColor(context, R.color.color4)
    private var onCheckedChangeListener: OnCheckedChangeListener? = null
    private val paint = Paint()
    /**
     * Set only in onMeasure; the radii and the knob's travel use it rather than getHeight().
     */
    private var height = 0
    private val MBTNHEIGHT = 0.55
    private val OFFSET = 6
    private var isChecked = false
    /**
     * Animation counter: 1 just after a tap, 0 at rest.
     */
    private var animate = 0f
    private var scale = 0f

    init {
        selectColor = ContextCompat.getColor(context, R.color.color4)
        // The track color is read from the first SwitchButton attribute, falling back to color4.
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton)
        selectColor =
            ta.getColor(0, ContextCompat.getColor(context, R.color.color4))
        ta.recycle()
        scale = context.getResources().getDisplayMetrics().density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.setStyle(Paint.Style.FILL)
        paint.setAntiAlias(true)
        //画开关的背景
        paint.setColor(selectColor)
        val backgroundRect = Rect(0, 0, getWidth(), getHeight())
        val backgroundRectF = RectF(backgroundRect)
        canvas.drawRoundRect(backgroundRectF, (height / 2).toFloat(), (height / 2).toFloat(), paint)
        //画开关的内背景
        canvas.save()
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color12))
        // From 1 the counter steps 0.9, 0.8 and so on down to 0, about ten frames.
        animate = if (animate > 0.1f) (animate - 0.1f) else 0.0f
        // When checked, the inner panel shrinks from 0.9 to 0 and shows the track color; when
        // unchecked, it grows from 0.1 back to full size. Both pivot at the knob's right-end
        // position.
        var scaleRate = 1 - animate
        if (isChecked) {
            scaleRate = animate
        }
        //支持横纵向缩放，如需要纵向或者横向设置为1即可
        canvas.scale(
            scaleRate, scaleRate,
            (getWidth() - height / 2).toFloat(),
            backgroundRect.centerY().toFloat()
        )
        val insideRect = Rect(OFFSET, OFFSET, getWidth() - OFFSET, getHeight() - OFFSET)
        val insideRectF = RectF(insideRect)
        canvas.drawRoundRect(
            insideRectF, ((height - 2 * 4) / 2).toFloat(),
            ((height - 2 * 4) / 2).toFloat(), paint
        )
        canvas.restore()
        //画圆形按钮 移动范围为getWidth() - height
        val translate = (getWidth() - height) * (if (isChecked) 1 - animate else animate)
        // The knob travels width minus height: width 200 gives height 110 and travel 90, so at
        // counter 0.5 it sits 45 along in either direction.
        canvas.translate(translate, 0f)
        paint.setColor(Color.WHITE)
        // The radius is half the height less OFFSET, which is 49 for height 110.
        canvas.drawCircle(
            (height / 2).toFloat(), (height / 2).toFloat(),
            (height / 2 - OFFSET).toFloat(), paint
        )
        // The next frame takes the animation a step further until it ends.
        if (animate > 0) invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // The height spec is ignored.
        height = (MBTNHEIGHT * width).toInt()
        setMeasuredDimension(width, height)
    }

    //以toggle作为点击切换的动画区分
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.getAction()) {
            // Returning true on down keeps the later events of the gesture coming to this view.
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                // Every finger up flips the state and restarts the counter at 1 before the redraw.
                isChecked = !isChecked
                animate = 1.0f
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener?.onCheckedChanged(isChecked)
                }
                invalidate()
            }
        }
        return super.onTouchEvent(event)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        onCheckedChangeListener = listener
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(isChecked: Boolean)
    }
}

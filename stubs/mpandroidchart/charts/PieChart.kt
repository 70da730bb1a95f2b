// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves, written from the app's callers.
// A pie chart drawn from PieData on a Canvas.
package com.github.mikephil.charting.charts

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.annotation.ColorInt
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sin

/**
 * Draws the entries of [data] as slices, clockwise from [rotationAngle] (degrees from 3 o'clock), each
 * in its data set's colour, with a hole in the middle and the centre text in it. A tap highlights a
 * slice, which moves out by the data set's selection shift, and tells the listener; a drag turns the
 * pie, which keeps turning after release and slows by [dragDecelerationFrictionCoef]. Slice values and
 * entry labels are written on the slices when enabled. The description and the legend are not drawn.
 * Text sizes are in dp.
 */
class PieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val density = resources.displayMetrics.density

    /** The chart's data; setting it redraws the chart. */
    var data: PieData? = null
        set(value) {
            field = value
            highlighted = null
            invalidate()
        }

    val description = Description()
    val legend = Legend()

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    var rotationAngle = 270f
        set(value) {
            field = (value % 360 + 360) % 360
            invalidate()
        }

    /** How much of the spin speed is kept per frame after a drag, between 0 and 1. */
    var dragDecelerationFrictionCoef = 0.9f
        set(value) {
            field = value.coerceIn(0f, 0.999f)
        }

    var isDrawHoleEnabled = true
        set(value) {
            field = value
            invalidate()
        }

    /** The hole's radius, in percent of the pie's radius. */
    var holeRadius = 50f
        set(value) {
            field = value
            invalidate()
        }

    var isHighlightPerTapEnabled = true

    /** The text in the hole: a plain or styled CharSequence. */
    var centerText: CharSequence? = ""
        set(value) {
            field = value
            invalidate()
        }

    var isUsePercentValuesEnabled = false
        private set

    private var drawSlicesUnderHole = false
    private var drawEntryLabels = true
    private var drawCenterText = true
    private var transparentCircleRadius = 55f
    private var highlighted: Highlight? = null
    private var listener: OnChartValueSelectedListener? = null
    private var phaseY = 1f

    private val slicePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val transparentCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; alpha = 105 }
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val entryLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        color = Color.WHITE
        textSize = 13f * density
    }
    private val centerTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12f * density }
    private val path = Path()
    private val oval = RectF()

    fun setUsePercentValues(enabled: Boolean) {
        isUsePercentValuesEnabled = enabled
        invalidate()
    }

    /** When true the slices are whole wedges under the hole; when false they are drawn as a ring. */
    fun setDrawSlicesUnderHole(enabled: Boolean) {
        drawSlicesUnderHole = enabled
        invalidate()
    }

    fun setDrawEntryLabels(enabled: Boolean) {
        drawEntryLabels = enabled
        invalidate()
    }

    fun setEntryLabelColor(@ColorInt color: Int) {
        entryLabelPaint.color = color
        invalidate()
    }

    fun setEntryLabelTextSize(size: Float) {
        entryLabelPaint.textSize = size * density
        invalidate()
    }

    fun setEntryLabelTypeface(typeface: Typeface?) {
        entryLabelPaint.typeface = typeface
        invalidate()
    }

    fun setHoleColor(@ColorInt color: Int) {
        holePaint.color = color
        invalidate()
    }

    /** The colour of the half-transparent ring around the hole, seen where it is wider than the hole. */
    fun setTransparentCircleColor(@ColorInt color: Int) {
        val alpha = transparentCirclePaint.alpha
        transparentCirclePaint.color = color
        transparentCirclePaint.alpha = alpha
        invalidate()
    }

    fun setDrawCenterText(enabled: Boolean) {
        drawCenterText = enabled
        invalidate()
    }

    fun setCenterTextSize(size: Float) {
        centerTextPaint.textSize = size * density
        invalidate()
    }

    fun setCenterTextColor(@ColorInt color: Int) {
        centerTextPaint.color = color
        invalidate()
    }

    fun setCenterTextTypeface(typeface: Typeface?) {
        centerTextPaint.typeface = typeface
        invalidate()
    }

    fun setOnChartValueSelectedListener(listener: OnChartValueSelectedListener?) {
        this.listener = listener
    }

    /** Grows the slices around the pie from nothing over [durationMillis]. */
    fun animateY(durationMillis: Int, easing: TimeInterpolator) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMillis.toLong()
            interpolator = easing
            addUpdateListener {
                phaseY = it.animatedValue as Float
                invalidate()
            }
        }.start()
    }

    /**
     * Highlights the slice at index [x] of the data set [dataSetIndex], or clears the highlight when the
     * index or the data set does not exist (e.g. -1), and tells the listener either way.
     */
    fun highlightValue(x: Float, dataSetIndex: Int) {
        val set = data?.dataSet
        val index = x.toInt()
        val highlight = if (set != null && dataSetIndex == 0 && index in set.values.indices) {
            Highlight(x, set.values[index].y, dataSetIndex)
        } else null
        highlighted = highlight
        invalidate()
        if (highlight == null) listener?.onNothingSelected() else listener?.onValueSelected(set!!.values[index], highlight)
    }

    /** Highlights the first of [highs], or nothing when it is null or empty. The listener is not called. */
    fun highlightValues(highs: Array<Highlight>?) {
        // MPAndroidChart keeps and draws every highlight in the array, not only the first.
        highlighted = highs?.firstOrNull()
        invalidate()
    }

    // Geometry

    private val shiftPx get() = (data?.dataSet?.selectionShift ?: 0f) * density

    private val radius get() = (min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom) / 2f - shiftPx)
        .coerceAtLeast(0f)

    private val centerX get() = paddingLeft + (width - paddingLeft - paddingRight) / 2f
    private val centerY get() = paddingTop + (height - paddingTop - paddingBottom) / 2f

    /** Each slice's sweep in degrees, at the current animation phase. */
    private fun sweeps(): FloatArray {
        val set = data?.dataSet ?: return FloatArray(0)
        val sum = set.values.fold(0f) { s, e -> s + e.y }
        return FloatArray(set.values.size) { if (sum > 0f) set.values[it].y / sum * 360f * phaseY else 0f }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no data this stub draws nothing, whereas MPAndroidChart writes its no-data text in
        // the middle.
        val set = data?.dataSet ?: return
        val r = radius
        if (r <= 0f) return
        val holeR = if (isDrawHoleEnabled) r * holeRadius / 100f else 0f
        val sweeps = sweeps()
        val gap = if (set.values.count { it.y > 0f } > 1) Math.toDegrees((set.sliceSpace * density / r).toDouble()).toFloat() else 0f
        var angle = rotationAngle
        sweeps.forEachIndexed { i, sweep ->
            if (sweep > 0f) {
                val shift = if (highlighted?.x?.toInt() == i) shiftPx else 0f
                val mid = Math.toRadians((angle + sweep / 2).toDouble())
                val cx = centerX + shift * cos(mid).toFloat()
                val cy = centerY + shift * sin(mid).toFloat()
                val start = angle + gap / 2
                val drawn = (sweep - gap).coerceAtLeast(0f)
                slicePaint.color = set.colors[i % set.colors.size]
                path.reset()
                oval.set(cx - r, cy - r, cx + r, cy + r)
                if (holeR > 0f && !drawSlicesUnderHole) {
                    path.arcTo(oval, start, drawn)
                    oval.set(cx - holeR, cy - holeR, cx + holeR, cy + holeR)
                    path.arcTo(oval, start + drawn, -drawn)
                    path.close()
                } else if (drawn >= 360f) {
                    path.addCircle(cx, cy, r, Path.Direction.CW)
                } else {
                    path.moveTo(cx, cy)
                    path.arcTo(oval, start, drawn)
                    path.close()
                }
                canvas.drawPath(path, slicePaint)
            }
            angle += sweep
        }
        if (isDrawHoleEnabled) {
            val transparentR = r * transparentCircleRadius / 100f
            if (transparentR > holeR) canvas.drawCircle(centerX, centerY, transparentR, transparentCirclePaint)
            canvas.drawCircle(centerX, centerY, holeR, holePaint)
        }
        drawValues(canvas, sweeps, r, holeR)
        // MPAndroidChart writes the centre text even when the hole is off, fitted to the whole
        // radius; this stub writes it only inside a hole.
        if (isDrawHoleEnabled && drawCenterText) drawCenterText(canvas, holeR)
    }

    private fun drawValues(canvas: Canvas, sweeps: FloatArray, r: Float, holeR: Float) {
        val pieData = data ?: return
        val set = pieData.dataSet
        if (!set.drawValues && !drawEntryLabels) return
        valuePaint.textSize = set.valueTextSize * density
        valuePaint.color = set.valueTextColor
        valuePaint.typeface = set.valueTypeface
        val sum = pieData.yValueSum
        val textR = if (holeR > 0f) (r + holeR) / 2 else r * 0.6f
        var angle = rotationAngle
        sweeps.forEachIndexed { i, sweep ->
            val entry = set.values[i]
            if (sweep > 0f) {
                val mid = Math.toRadians((angle + sweep / 2).toDouble())
                val x = centerX + textR * cos(mid).toFloat()
                var y = centerY + textR * sin(mid).toFloat()
                if (set.drawValues) {
                    val value = if (isUsePercentValuesEnabled && sum > 0f) entry.y / sum * 100f else entry.y
                    canvas.drawText(set.valueFormatter.getPieLabel(value, entry), x, y, valuePaint)
                    y += valuePaint.textSize
                }
                if (drawEntryLabels && entry.label != null) canvas.drawText(entry.label, x, y, entryLabelPaint)
            }
            angle += sweep
        }
    }

    private fun drawCenterText(canvas: Canvas, holeR: Float) {
        val text = centerText
        if (text.isNullOrEmpty() || holeR <= 0f) return
        val width = (holeR * 2 * 0.9f).toInt().coerceAtLeast(1)
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, centerTextPaint, width)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .build()
        canvas.save()
        canvas.translate(centerX - width / 2f, centerY - layout.height / 2f)
        layout.draw(canvas)
        canvas.restore()
    }

    // Touch: taps highlight, drags turn the pie

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastAngle = 0f
    private var turning = false
    private var angularVelocity = 0f
    private var lastMoveTime = 0L

    private fun angleAt(x: Float, y: Float): Float =
        ((Math.toDegrees(atan2((y - centerY).toDouble(), (x - centerX).toDouble())).toFloat()) + 360f) % 360f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (data == null) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                lastAngle = angleAt(event.x, event.y)
                lastMoveTime = event.eventTime
                turning = false
                angularVelocity = 0f
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                if (!turning && hypot(event.x - downX, event.y - downY) > touchSlop) turning = true
                if (turning) {
                    val angle = angleAt(event.x, event.y)
                    var delta = angle - lastAngle
                    if (delta > 180f) delta -= 360f
                    if (delta < -180f) delta += 360f
                    val elapsed = (event.eventTime - lastMoveTime).coerceAtLeast(1L)
                    // Speed is kept in degrees per assumed 16 ms frame. For example, a 6° turn 32
                    // ms after the last move gives 3° per frame, and spin() adds one such step
                    // each frame. MPAndroidChart instead scales each step by the frame's measured
                    // time.
                    angularVelocity = delta / elapsed * FRAME_MILLIS
                    lastAngle = angle
                    lastMoveTime = event.eventTime
                    rotationAngle += delta
                }
            }
            MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                if (turning) spin() else if (isHighlightPerTapEnabled) tap(event.x, event.y)
                turning = false
            }
            MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                turning = false
            }
        }
        return true
    }

    private fun spin() {
        if (abs(angularVelocity) < 0.1f) return
        postOnAnimation(object : Runnable {
            override fun run() {
                angularVelocity *= dragDecelerationFrictionCoef
                rotationAngle += angularVelocity
                if (abs(angularVelocity) >= 0.1f) postOnAnimation(this)
            }
        })
    }

    private fun tap(x: Float, y: Float) {
        val set = data?.dataSet ?: return
        val distance = hypot(x - centerX, y - centerY)
        val r = radius
        val holeR = if (isDrawHoleEnabled) r * holeRadius / 100f else 0f
        var index = -1
        // A tap inside the hole selects nothing here, so it clears the highlight, whereas
        // MPAndroidChart takes the slice at the tap's angle anywhere within the radius.
        if (distance in holeR..r) {
            val angle = ((angleAt(x, y) - rotationAngle) % 360f + 360f) % 360f
            var start = 0f
            for ((i, sweep) in sweeps().withIndex()) {
                if (angle >= start && angle < start + sweep) {
                    index = i
                    break
                }
                start += sweep
            }
        }
        if (index == -1 || highlighted?.x?.toInt() == index) {
            highlighted = null
            invalidate()
            listener?.onNothingSelected()
        } else {
            val entry = set.values[index]
            val highlight = Highlight(index.toFloat(), entry.y, 0)
            highlighted = highlight
            invalidate()
            listener?.onValueSelected(entry, highlight)
        }
    }

    private companion object {
        const val FRAME_MILLIS = 16f
    }
}

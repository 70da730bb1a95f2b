// Stand-in for NiftySlider (com.litao.slider), which no registry here serves, written from the app's callers.
// The slider with its listeners and a drawing effect.
package com.litao.slider

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet

class NiftySlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseSlider(context, attrs) {

    interface OnSliderTouchListener {
        fun onStartTrackingTouch(slider: NiftySlider)
        fun onStopTrackingTouch(slider: NiftySlider)
    }

    private var valueChangeListener: ((slider: NiftySlider, value: Float, fromUser: Boolean) -> Unit)? = null
    private var sliderTouchListener: OnSliderTouchListener? = null
    private var effect: SliderEffect<NiftySlider>? = null

    /** Called on each change of the value, with whether a touch made it. */
    fun setOnValueChangeListener(listener: ((slider: NiftySlider, value: Float, fromUser: Boolean) -> Unit)?) {
        valueChangeListener = listener
    }

    fun setOnSliderTouchListener(listener: OnSliderTouchListener?) {
        sliderTouchListener = listener
    }

    /** Lets [effect] draw the track in place of the tints. */
    fun setEffect(effect: SliderEffect<NiftySlider>?) {
        this.effect = effect
        invalidate()
    }

    override fun onValueChanged(value: Float, fromUser: Boolean) {
        valueChangeListener?.invoke(this, value, fromUser)
    }

    override fun onStartTracking() {
        sliderTouchListener?.onStartTrackingTouch(this)
    }

    override fun onStopTracking() {
        sliderTouchListener?.onStopTrackingTouch(this)
    }

    override fun drawActiveTrack(canvas: Canvas, rect: RectF, radius: Float) =
        effect?.onDrawActiveTrack(this, canvas, rect, radius) ?: false

    override fun drawInactiveTrack(canvas: Canvas, rect: RectF, radius: Float) =
        effect?.onDrawInactiveTrack(this, canvas, rect, radius) ?: false
}

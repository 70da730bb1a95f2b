package com.valsalix.credit.ui.loan

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.core.graphics.ColorUtils
import com.litao.slider.NiftySlider
import com.litao.slider.SliderEffect

/**
 * The calculator slider's filled part as a gradient: from the slider's active colour, faded, at the
 * track's start to the full colour at the thumb. The rest of the track keeps its inactive tint.
 */
class GradientColorEffect(private val slider: NiftySlider) : SliderEffect<NiftySlider> {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDrawActiveTrack(slider: NiftySlider, canvas: Canvas, rect: RectF, radius: Float): Boolean {
        if (rect.width() <= 0f) return true
        val color = this.slider.trackTintList.getColorForState(this.slider.drawableState, this.slider.trackTintList.defaultColor)
        paint.shader = LinearGradient(
            rect.left, 0f, rect.right, 0f,
            ColorUtils.setAlphaComponent(color, 0x66), color, Shader.TileMode.CLAMP
        )
        canvas.drawRoundRect(rect, radius, radius, paint)
        return true
    }
}

// Stand-in for NiftySlider (com.litao.slider), which no registry here serves, written from the app's callers.
// The hooks through which an effect draws a slider's track.
package com.litao.slider

import android.graphics.Canvas
import android.graphics.RectF

/**
 * Draws parts of a slider's track in its own way, e.g. with a gradient. Each hook gets the part's
 * rectangle and corner radius and returns true when it has drawn the part, so that the slider skips
 * its tint there.
 */
interface SliderEffect<in T : BaseSlider> {
    /** The part from the track's start to the thumb. */
    fun onDrawActiveTrack(slider: T, canvas: Canvas, rect: RectF, radius: Float): Boolean = false

    /** The part from the thumb to the track's end. */
    fun onDrawInactiveTrack(slider: T, canvas: Canvas, rect: RectF, radius: Float): Boolean = false
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves, written from the app's callers.
// Easing curves for chart animations.
package com.github.mikephil.charting.animation

import android.animation.TimeInterpolator

object Easing {
    /** Speeds up over the first half and slows down over the second, quadratically. */
    @JvmField
    val EaseInOutQuad = TimeInterpolator { t ->
        if (t < 0.5f) 2 * t * t else 1 - (-2 * t + 2) * (-2 * t + 2) / 2
    }
}

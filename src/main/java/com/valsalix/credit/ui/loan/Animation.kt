/*
 * Shakes a view by rotating it 0 to -8 to 8 degrees, reversing, over ten 300 ms runs.
 */
package com.valsalix.credit.ui.loan

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

fun View.rotation() {
    val rotation = ObjectAnimator.ofFloat(this, "rotation", 0F, -8F, 8F).apply {
        repeatCount = 9
        repeatMode = ValueAnimator.REVERSE
        duration = 300
    }
    rotation.start()
}

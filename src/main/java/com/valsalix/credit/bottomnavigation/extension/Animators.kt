package com.valsalix.credit.bottomnavigation.extension

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

/**
 * The easing curves of the tab animations: 0 ease-out (fast start), 1 standard, 2 ease-in.
 */
val interpolators: Array<Interpolator> = arrayOf(
    LinearOutSlowInInterpolator(),
    FastOutSlowInInterpolator(),
    FastOutLinearInInterpolator()
)

/** Fades [view] from [from] to [to] alpha over [duration] ms. */
fun alphaAnimator(
    view: View, from: Float, to: Float, duration: Long,
    interpolator: Interpolator = LinearInterpolator()
): Animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to).apply {
    this.duration = duration
    this.interpolator = interpolator
}

/** Scales [view] evenly in x and y from [from] to [to] over [duration] ms. */
fun scaleAnimator(
    view: View, from: Float, to: Float, duration: Long,
    interpolator: Interpolator = LinearInterpolator()
): Animator = ObjectAnimator.ofPropertyValuesHolder(
    view,
    PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
    PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to)
).apply {
    this.duration = duration
    this.interpolator = interpolator
}

/** Moves [view] vertically from [from] to [to] px of translation over [duration] ms. */
fun translationYAnimator(
    view: View, from: Float, to: Float, duration: Long,
    interpolator: Interpolator = LinearInterpolator()
): Animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to).apply {
    this.duration = duration
    this.interpolator = interpolator
}

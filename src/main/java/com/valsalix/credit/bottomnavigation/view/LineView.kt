package com.valsalix.credit.bottomnavigation.view

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.valsalix.credit.bottomnavigation.extension.alphaAnimator
import com.valsalix.credit.bottomnavigation.extension.interpolators
import com.valsalix.credit.bottomnavigation.extension.scaleAnimator

/**
 * Line view animated when switching between the tabs.
 */

class LineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // Animator set to switch from unselected state to selected.
    val selectAnimator: AnimatorSet by lazy {
        // Lazy because selectAlphaAnimator is declared further down, and an eager initializer
        // would read it before it is assigned.
        AnimatorSet().apply {
            playTogether(selectAlphaAnimator)
        }
    }

    // Animator set to switch from selected state to unselected.
    val deselectAnimator: AnimatorSet by lazy {
        AnimatorSet().apply {
            playTogether(deselectAlphaAnimator)
        }
    }

    // Part of selectAnimator responsible for fading the line out.
    private val selectAlphaAnimator: AnimatorSet =
        AnimatorSet().apply {
            // The fade-out starts 180 ms in and ends at 276 ms.
            play(alphaAnimator(this@LineView, 1f, 0f, 96, LinearOutSlowInInterpolator()))
            startDelay = 180
        }

    // Part of deselectAnimator responsible for fading the line in.
    private val deselectAlphaAnimator: AnimatorSet =
        AnimatorSet().apply {
            play(alphaAnimator(this@LineView, 0f, 1f, 96, LinearOutSlowInInterpolator()))
            // The fade-in runs from 144 ms to 240 ms.
            startDelay = 144
        }

    // Sequence of scale changes: grow, shrink, overshoot, then settle at full size.
    private val selectScaleAnimator: AnimatorSet

    init {
        // Starts fully visible, which matches the unselected state that deselectAnimator returns
        // to.
        alpha = 1f

        selectScaleAnimator =
            AnimatorSet().apply {
                // The steps run back to back: 84 + 48 + 84 + 36 + 36 = 288 ms in total.
                playSequentially(
                    scaleAnimator(this@LineView, 0f, 1f, 84, interpolators[0]),
                    scaleAnimator(this@LineView, 1f, .33f, 48, interpolators[2]),
                    scaleAnimator(this@LineView, .33f, 1.2f, 84, interpolators[1]),
                    scaleAnimator(this@LineView, 1.2f, .8f, 36, interpolators[1]),
                    scaleAnimator(this@LineView, .8f, 1f, 36, interpolators[1])
                )
            }
    }
}

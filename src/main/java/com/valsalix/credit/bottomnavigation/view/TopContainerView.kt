package com.valsalix.credit.bottomnavigation.view

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.valsalix.credit.R
import com.valsalix.credit.bottomnavigation.extension.alphaAnimator
import com.valsalix.credit.bottomnavigation.extension.interpolators
import com.valsalix.credit.bottomnavigation.extension.translationYAnimator

/**
 * Top view animated when switching between the tabs.
 */

class TopContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr){

    // Animator set to switch from unselected state to selected.
    val selectAnimator: AnimatorSet by lazy {
        // Lazy because the parts are declared further down, and an eager initializer would read
        // them before they are assigned.
        AnimatorSet().apply {
            playTogether(selectAlphaAnimator, selectMoveAnimator)
        }
    }

    // Animator set to switch from selected state to unselected.
    val deselectAnimator: AnimatorSet by lazy {
        AnimatorSet().apply {
            playTogether(deselectAlphaAnimator,deselectMoveAnimator )
        }
    }

    // Part of selectAnimator responsible for moving TopContainerView up into place.
    private val selectMoveAnimator: AnimatorSet =
        AnimatorSet().apply {
            // Rises from 144 ms to 228 ms, after the fade-in below has already begun.
            play(translationYAnimator(this@TopContainerView, 100f, 0f, 84))
            startDelay = 144
        }

    // Part of selectAnimator responsible for changing alpha property along with moving.
    private val selectAlphaAnimator: AnimatorSet =
        AnimatorSet().apply {
            // Fades in from 96 ms to 216 ms, so the view is partly visible before it starts
            // moving.
            play(alphaAnimator(this@TopContainerView, 0f, 1f, 120, interpolators[0]))
            startDelay = 96
        }

    // Part of deselectAnimator responsible for hiding TopContainerView.
    private val deselectMoveAnimator: AnimatorSet =
        AnimatorSet().apply {
            // Same delay and duration as the fade-out, so moving and fading both end at 264 ms.
            play(translationYAnimator(this@TopContainerView, 0f, 100f, 96, LinearOutSlowInInterpolator()))
            startDelay = 168
        }

    // Part of deselectAnimator responsible for changing alpha property along with moving.
    private val deselectAlphaAnimator: AnimatorSet =
        AnimatorSet().apply {
            play(alphaAnimator(this@TopContainerView, 1f, 0f, 96, LinearOutSlowInInterpolator()))
            startDelay = 168
        }

    init{
        setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.bottom_tab_top))

        // Starts 100 px down, where selectMoveAnimator begins and deselectMoveAnimator ends.
        translationY = 100f
    }
}

package com.valsalix.credit.bottomnavigation.view

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.valsalix.credit.bottomnavigation.extension.interpolators
import com.valsalix.credit.bottomnavigation.extension.scaleAnimator

/**
 * A tab's icon: shows the item's selected or normal drawable, and bounces when its tab is chosen.
 */
class IconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // Shrinks a little and springs back: 84 + 120 = 204 ms.
    val selectAnimator: AnimatorSet by lazy {
        AnimatorSet().apply {
            playSequentially(
                scaleAnimator(this@IconView, 1f, .8f, 84, interpolators[2]),
                scaleAnimator(this@IconView, .8f, 1f, 120, interpolators[1])
            )
        }
    }
}

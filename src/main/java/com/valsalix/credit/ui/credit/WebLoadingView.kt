/*
 * Shows a 160dp square Lottie loading animation on a color5 background that fills this
 * FrameLayout. The animation comes from the loading.json asset, and its images come from the
 * images/ asset folder.
 */
package com.valsalix.credit.ui.credit

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.valsalix.credit.R
import com.valsalix.credit.dp

internal class WebLoadingView constructor(
  context: Context,
  attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
  private val lottieAnimationView: LottieAnimationView

  init {
    setBackgroundResource(R.color.color5)
    lottieAnimationView = LottieAnimationView(context)
    lottieAnimationView.layoutParams =
      LayoutParams(lottieAnimationView.dp(160), lottieAnimationView.dp(160))
    addView(lottieAnimationView)
    lottieAnimationView.setAnimation("loading.json")
    // Bitmaps named in the animation JSON are looked up under this asset folder.
    lottieAnimationView.imageAssetsFolder = "images/"
  }
}

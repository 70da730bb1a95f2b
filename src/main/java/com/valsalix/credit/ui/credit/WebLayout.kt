/*
 * Stacks a full-size network error layout, hidden at first, with a thin progress bar at the top
 * edge. The error layout is added first, so the bar is drawn above it when both show. Both
 * children are created during construction and exposed internally, so callers can toggle them.
 */
package com.valsalix.credit.ui.credit

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.widget.ContentLoadingProgressBar
import com.dylanc.longan.dp
import com.dylanc.longan.getCompatDrawable
import com.valsalix.credit.R

internal class WebLayout constructor(
  context: Context,
  attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
  internal val netErrorLayout = NetErrorLayout(context).apply {
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    this@WebLayout.addView(this)
    visibility = GONE
  }
  internal val loadingView: ContentLoadingProgressBar = ContentLoadingProgressBar(context).also {
    addView(it)
    // The bar spans the full width, is 6dp tall and is pinned to the top by gravity.
    it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 6f.dp.toInt()).also { layoutParams ->
      layoutParams.gravity = Gravity.TOP
    }
    it.progressDrawable = it.getCompatDrawable(R.drawable.web_progress)
  }
}

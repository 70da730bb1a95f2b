/*
 * Builds the bill screen's root view in code. It holds a top background image, a tab title bar
 * across the top, and two content groups that sit in the same spot directly under the title bar.
 * Children are added in the order their properties are initialised, so later children draw above
 * earlier ones and the title bar covers the background image. disableGroup starts GONE, so
 * enableGroup shows by default. enableGroup is internal so other code in the module can reach it.
 */
package com.valsalix.credit.ui.bill

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.widget.TabTitleBar
import com.valsalix.credit.widget.ViewApi

class BillLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
  CustomLayout(context, attributeSet) {
  /**
   * This init block runs before the property initialisers below because Kotlin runs them in the
   * order they appear, so the background is set before any child is added.
   */
  init {
    setBackgroundResource(R.color.color1)
  }

  private val topBg = AppCompatImageView(context).apply img@{
    addView(this)
    layoutParams =
      ViewApi.LayoutParams(wrapContent, wrapContent).apply {
        // The anchor values are also stored in the layout params here, while onLayout works out
        // the same anchors again from scratch.
        startX = this@img.startToStartOf(this@BillLayout)
        statY = this@img.topToTopOf(this@BillLayout)
      }
    setBackgroundResource(R.drawable.bg_top)
  }

  private val tabTitleBar = TabTitleBar(context)
    .apply {
      this@BillLayout.addView(this)
      layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
    }

  private val disableGroup = DisableGroup(context).apply {
    this@BillLayout.addView(this)
    layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
      setMargins(16.dp, 32.dp, 16.dp, 0)
    }
    visibility = View.GONE
  }

  internal val enableGroup = EnableGroup(context).apply {
    this@BillLayout.addView(this)
    // A fixed 500dp height is used here instead of wrap content, unlike the other children.
    layoutParams = ViewApi.LayoutParams(matchParent, 500.dp).apply {
      setMargins(16.dp, 32.dp, 16.dp, 0)
    }
  }

  /**
   * Both groups are placed at the start edge just below the title bar. Which of them appears
   * depends only on their visibility.
   */
  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    topBg.apply {
      this.layout(this.startToStartOf(this@BillLayout), this.topToTopOf(this@BillLayout))
    }

    tabTitleBar.apply {
      this.layout(this.startToStartOf(this@BillLayout),
        this.topToTopOf(this@BillLayout)
      )
    }

    disableGroup.apply {
      this.layout(this.startToStartOf(this@BillLayout),
        this.topToBottomOf(tabTitleBar)
      )
    }

    enableGroup.apply {
      this.layout(this.startToStartOf(this@BillLayout),
        this.topToBottomOf(tabTitleBar)
      )
    }
  }

}

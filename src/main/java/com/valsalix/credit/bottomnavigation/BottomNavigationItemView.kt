/*
 * Builds one bottom tab in code as a ConstraintLayout holding a top line, a centred top overlay, a
 * white background, an icon and a title. Property initializers create and add the children in
 * declaration order, so later children draw over earlier ones. Constraints refer to sibling views
 * by the ids tab_top, icon and title. The icon and title start with home resources, and callers
 * change them through the public properties. The dp helpers turn sizes into pixels using the
 * screen density.
 */
package com.valsalix.credit.bottomnavigation

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.valsalix.credit.R
import com.valsalix.credit.bottomnavigation.view.IconView
import com.valsalix.credit.bottomnavigation.view.LineView
import com.valsalix.credit.bottomnavigation.view.TitleView
import com.valsalix.credit.bottomnavigation.view.TopContainerView

@SuppressLint("ViewConstructor")
class BottomNavigationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Full-width line stretched with FIT_XY along the top edge; its tab_top id anchors the
     * background and the icon.
     */
    val topNormal: LineView = LineView(context)
            .also(::addView)
            .apply {
                id = R.id.tab_top
                layoutParams =
                        ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            topToTop = ConstraintSet.PARENT_ID
                }
                scaleType = ImageView.ScaleType.FIT_XY
                setImageResource(R.mipmap.bottom_top_normal)
            }

    /**
     * Centred horizontally; the 1 in setMargins is raw pixels, not dp. It has no id, so no sibling
     * is constrained to it.
     */
    val topSelect: TopContainerView = TopContainerView(context)
        .also(::addView)
        .apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topToTop= ConstraintSet.PARENT_ID
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
                setMargins(0, 1, 0, 0)
            }
            setImageResource(R.mipmap.bottom_tab_top3)
        }

    // Fills the space below the top line down to the bottom of the item.
    val backgroundView: View = View(context)
        .also(::addView)
        .apply {
            // A height of 0 means match-constraint, so the view spans from the bottom of tab_top
            // to the parent's bottom.
            layoutParams =
                ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0
                ).apply {
                    topToBottom = R.id.tab_top
                    bottomToBottom = ConstraintSet.PARENT_ID
                }
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }

    /**
     * A 21dp square centred horizontally. Its bottom is tied to the title and the title's top to
     * it, forming a vertical chain between the top line and the parent bottom.
     */
    val icon: IconView = IconView(context)
        .also(::addView)
        .apply {
            id = R.id.icon
            layoutParams =
                ConstraintLayout.LayoutParams(
                    21.dp,
                    21.dp
                )
                    .apply {
                        topToBottom = R.id.tab_top
                        bottomToTop = R.id.title
                        startToStart = ConstraintSet.PARENT_ID
                        endToEnd = ConstraintSet.PARENT_ID
                        setMargins(0, 11.dp, 0, 4.dp)
                    }
            setImageResource(R.mipmap.tab_home_normal)
        }

    /**
     * The last view in the chain; its bottom constraint to the parent closes the chain that starts
     * at the icon.
     */
    val title: TitleView = TitleView(context)
        .also(::addView)
        .apply {
            id = R.id.title
            layoutParams =
                ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                    .apply {
                        topToBottom = R.id.icon
                        bottomToBottom = ConstraintSet.PARENT_ID
                        startToStart = ConstraintSet.PARENT_ID
                        endToEnd = ConstraintSet.PARENT_ID
                        setMargins(0, 4.dp, 0, 10.dp)
                    }
            textSize = 12f
            text = context.getString(R.string.title_home)
        }

    /**
     * Delegates to the Float version, so both give the same rounding.
     */
    val Int.dp: Int
        get() = this.toFloat().dp

    /**
     * Converts a dp value to pixels, rounded to the nearest pixel.
     */
    val Float.dp: Int
        get() {
            // With a density of 2.75, 21dp gives 21 × 2.75 = 57.75, plus 0.5 = 58.25, truncated to
            // 58 px.
            return (this * resources.displayMetrics.density + 0.5f).toInt()
        }
}

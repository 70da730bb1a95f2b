/*
 * Base ViewGroup whose subclasses measure and place children by hand through extension helpers on
 * View. Measuring goes through defaultWidthMeasureSpec and defaultHeightMeasureSpec, which turn a
 * child's layout params into a MeasureSpec against a parent that must already be measured. Placing
 * uses the xToYOf helpers, which return a left or top coordinate from a reference view's bounds,
 * the child's margins and sometimes the reference's padding, and then layout(x, y). Children built
 * with addView use this class's LayoutParams by default, and a Group child gets onAddToParent with
 * this group when added.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import com.valsalix.credit.R
import me.jessyan.autosize.utils.ScreenUtils

abstract class ViewApi(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr) {
    val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
    val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Supplies the width for children whose layout width is 0.
     */
    interface WithAdapter {
        fun with(v: View): Int
    }

    /**
     * Supplies the height for children whose layout height is 0.
     */
    interface HeightAdapter {
        fun height(v: View): Int
    }

    class Position(x: Int, y: Int)

    // A Group parent that was measured to zero width collapses its children.
    fun View.defaultWidthMeasureSpec(parentView: View): Int {
        /**
         * GONE children are measured to zero so they take no space.
         */
        if (visibility == View.GONE) return 0.exactlyMeasureSpec
        /**
         * Only a Group parent can collapse its children; any other parent counts as measured.
         */
        var hadParentAfterMeasure = true
        if (parentView is Group) {
            hadParentAfterMeasure = parentView.measuredWidth != 0
        }
        /**
         * MATCH_PARENT reads the parent's measured width, so the parent is measured first: width
         * 400, padding 16+16 and margins 8+8 give EXACTLY 352.
         */
        return if (!hadParentAfterMeasure) 0.exactlyMeasureSpec else when (layoutParams.width) {
            ViewGroup.LayoutParams.MATCH_PARENT -> (
                parentView.measuredWidth - parentView.padHorizontal - marginHorizontal
            ).exactlyMeasureSpec
            // Carries the largest size a MeasureSpec can hold, so the parent sets no practical
            // limit.
            ViewGroup.LayoutParams.WRAP_CONTENT -> {
                Int.MAX_VALUE.atMostMeasureSpec
            }
            // Without a WithAdapter parent, a zero width stays zero.
            0 -> {
                if (parentView is WithAdapter) {
                    parentView.with(this).exactlyMeasureSpec
                } else
                    0.exactlyMeasureSpec
            }
            else -> {
                layoutParams.width.exactlyMeasureSpec
            }
        }
    }

    // A Group parent that was measured to zero height collapses its children.
    fun View.defaultHeightMeasureSpec(parentView: View): Int {
        if (visibility == View.GONE) return 0.exactlyMeasureSpec
        var hadParentAfterMeasure = true
        if (parentView is Group) {
            hadParentAfterMeasure = parentView.measuredHeight != 0
        }
        // Same cases as the width spec, using vertical padding and margins; a height of 0 asks a
        // HeightAdapter parent.
        return if (!hadParentAfterMeasure) 0.exactlyMeasureSpec else when (layoutParams.height) {
            ViewGroup.LayoutParams.MATCH_PARENT -> (
                parentView.measuredHeight - parentView.padVertical - marginVertical
            ).exactlyMeasureSpec
            ViewGroup.LayoutParams.WRAP_CONTENT -> {
                Int.MAX_VALUE.atMostMeasureSpec
            }
            0 -> {
                if (parentView is HeightAdapter) {
                    parentView.height(this).exactlyMeasureSpec
                } else
                    0.exactlyMeasureSpec
            }
            else -> {
                layoutParams.height.exactlyMeasureSpec
            }
        }
    }

    val Int.exactlyMeasureSpec: Int
        get() = MeasureSpec.makeMeasureSpec(this, MeasureSpec.EXACTLY)

    private val Int.atMostMeasureSpec: Int
        get() = MeasureSpec.makeMeasureSpec(this, MeasureSpec.AT_MOST)

    /**
     * Throws if the view has no parent or the parent isn't a ViewGroup.
     */
    val View.parentView: ViewGroup
        get() = parent as ViewGroup

    /**
     * Returns a left coordinate: v.left 0, marginStart 8 and, when v is the parent or the tagged
     * parent, paddingStart 16 give 24.
     */
    fun View.startToStartOf(v: View): Int {
        return v.left + ((layoutParams as? MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0) +
                if (parentView == v || getTag(R.id.tag_parent_id) == v) v.paddingStart else 0
    }

    /**
     * Returns the left edge that puts this view's end at v's end: right 400, marginEnd 8, width
     * 100 and parent paddingEnd 16 give 276; needs the measured width.
     */
    fun View.endToEndOf(v: View): Int {
        return v.right - ((layoutParams as? MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0) - measuredWidth -
                if (parentView == v || getTag(R.id.tag_parent_id) == v) v.paddingEnd else 0
    }


    /**
     * Places this view right after v; v's padding is not used here.
     */
    fun View.startToEndOf(v: View): Int {
        return v.right + ((layoutParams as? MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0)
    }

    /**
     * Left edge that ends this view just before v, margin included.
     */
    fun View.endToStartOf(v: View): Int {
        return v.left - ((layoutParams as? MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0) - measuredWidth
    }

    /**
     * Reading this property sets the background to transparent as a side effect.
     */
    val View.transparentBackground: Unit
        get() = setBackgroundColor(Color.TRANSPARENT)

    val View.marginHorizontal: Int
        get() = (((layoutParams as? MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0)
                + ((layoutParams as? MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0))

    /**
     * Top coordinate; v's top padding is added only when v is the parent or the tagged parent.
     */
    fun View.topToTopOf(v: View): Int {
        return v.top + (((layoutParams as? MarginLayoutParams)?.topMargin ?: 0) +
                if (parentView == v || getTag(R.id.tag_parent_id) == v) v.paddingTop else 0)
    }

    fun View.topToBottomOf(v: View): Int {
        return v.bottom + ((layoutParams as? MarginLayoutParams)?.topMargin ?: 0)
    }

    fun View.bottomToTopOf(v: View): Int {
        return v.top - ((layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0) - measuredHeight
    }

    /**
     * Subtracts v's bottom padding whether or not v is the parent.
     */
    fun View.bottomToBottomOf(v: View): Int {
        return v.bottom - ((layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0) - measuredHeight - v.paddingBottom
    }

    fun View.verticalCenterInView(v: View): Int {
        // Example: v.top 0, v height 200, child 50, topMargin 10 give 85 from
        // verticalCenterOfView; paddingTop 20 makes it 105.
        return verticalCenterOfView(v) + v.paddingTop
    }

    fun View.verticalCenterOfView(v: View): Int {
        return v.top + (v.measuredHeight - measuredHeight) / 2 +
                ((layoutParams as? MarginLayoutParams)?.topMargin ?: 0)
    }

    fun View.horizontalCenterInView(v: View): Int {
        // Horizontal twin of verticalCenterInView, adding v's start padding.
        return horizontalCenterOfView(v) + v.paddingStart
    }

    fun View.horizontalCenterOfView(v: View): Int {
        return v.left + (v.measuredWidth - measuredWidth) / 2 +
                ((layoutParams as? MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0)

    }

    val View.padHorizontal: Int
        get() = paddingStart + paddingEnd

    val View.padVertical: Int
        get() = paddingTop + paddingBottom

    val View.marginVertical: Int
        get() = (((layoutParams as? MarginLayoutParams)?.topMargin ?: 0) + ((layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0))

    /**
     * Uses the measured size, so call only after the child is measured.
     */
    fun View.layout(x: Int, y: Int) {
        this.layout(x, y, x + measuredWidth, y + measuredHeight)
    }

    val screenWith get() = ScreenUtils.getScreenSize(context)[0]

    val screenHeight get() = ScreenUtils.getScreenSize(context)[1]

    /**
     * Stores the point in the tag_position tag.
     */
    fun View.position(x: Int, y: Int) {
        setTag(R.id.tag_position, Position(x, y))
    }

    /**
     * Default params are this class's LayoutParams, so children always have margins for the
     * helpers to read.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(matchParent, wrapContent)
    }

    override fun onViewAdded(child: View?) {
        (child as? Group)?.onAddToParent(this)
    }

    /**
     * GONE views count as zero, so sums over children skip them.
     */
    val View.measuredWidthWithMargins: Int
        get() = if (visibility != View.GONE) measuredWidth + marginHorizontal else 0

    val View.measuredHeightWithMargins: Int
        get() = if (visibility != View.GONE) measuredHeight + marginVertical else 0

    val Int.dp: Int
        get() = toFloat().dp

    /**
     * Rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    val Float.dp: Int
        get() = (this * (resources.displayMetrics.density) + 0.5f).toInt()

    /**
     * Builds a child of type [T] from this view's context, sets it up with [block] (its layout
     * params among it) and then adds it to this group. Returns the child.
     */
    inline fun <reified T : View> addView(block: T.() -> Unit): T {
        // T needs a public constructor taking only a Context; otherwise getConstructor throws.
        val child = T::class.java.getConstructor(Context::class.java).newInstance(context)
        // block runs before the child is added, so params it sets are used; with none, addView
        // gives the default params.
        child.block()
        addView(child)
        return child
    }

    /** Layout params of this kind, [width] x [height], set up with [block] (margins). */
    fun layoutParams(width: Int, height: Int, block: LayoutParams.() -> Unit = {}): LayoutParams =
        LayoutParams(width, height).apply(block)

    /** Adds this view to the group, then runs [block] on it. */
    fun <T : View> T.add(block: T.() -> Unit): T {
        // Adds first, then runs block, so inside block the view already has this group as parent.
        this@ViewApi.addView(this)
        block()
        return this
    }

    class LayoutParams(width: Int, height: Int) :
        MarginLayoutParams(width, height) {
        var startX: Int? = null
        var statY: Int? = null
    }
}

// Stand-in for BRV (com.drake.brv), which no registry here serves, written from the app's callers.
// The item decoration behind divider and dividerSpace.
package com.drake.brv

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves a gap of [setDivider] pixels after each row (below it in a vertical list, at its end in a
 * horizontal one) and fills it with [setColor]. The last row gets one only when [endVisible]. In a
 * grid the gap separates the cells in both directions, column widths kept equal, and is not filled.
 * When [addType] named layouts, only rows of those layouts get a gap.
 */
class DefaultDecoration : RecyclerView.ItemDecoration() {
    private var size = 1
    private val paint = Paint().apply { color = Color.TRANSPARENT }
    private val types = HashSet<Int>()

    /** Whether the last row gets a gap too. */
    var endVisible = false

    /** The gap, in pixels. */
    fun setDivider(width: Int) {
        size = width
    }

    fun setColor(@ColorInt color: Int) {
        paint.color = color
    }

    /** Limits the gaps to rows of these layouts. */
    fun addType(@LayoutRes vararg typeArray: Int) {
        typeArray.forEach { types.add(it) }
    }

    private fun hasGap(parent: RecyclerView, view: View): Boolean {
        val holder = parent.getChildViewHolder(view)
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return false
        if (types.isNotEmpty() && holder.itemViewType !in types) return false
        val count = parent.adapter?.itemCount ?: 0
        return endVisible || position < count - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (val manager = parent.layoutManager) {
            is GridLayoutManager -> gridOffsets(outRect, parent.getChildAdapterPosition(view), manager)
            is LinearLayoutManager -> if (hasGap(parent, view)) {
                if (manager.orientation == RecyclerView.VERTICAL) outRect.set(0, 0, 0, size)
                else outRect.set(0, 0, size, 0)
            }
        }
    }

    private fun gridOffsets(outRect: Rect, position: Int, manager: GridLayoutManager) {
        if (position == RecyclerView.NO_POSITION) return
        val spans = manager.spanCount
        val column = position % spans
        val start = column * size / spans
        val end = size - (column + 1) * size / spans
        val before = if (position >= spans) size else 0
        if (manager.orientation == RecyclerView.VERTICAL) outRect.set(start, before, end, 0)
        else outRect.set(before, start, 0, end)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val manager = parent.layoutManager
        // Grid gaps are left unpainted here, unlike BRV's DefaultDecoration, which draws its
        // divider in grid layouts as well.
        if (manager !is LinearLayoutManager || manager is GridLayoutManager || paint.color == Color.TRANSPARENT) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasGap(parent, child)) continue
            if (manager.orientation == RecyclerView.VERTICAL) {
                val top = child.bottom + child.translationY
                canvas.drawRect(child.left.toFloat(), top, child.right.toFloat(), top + size, paint)
            } else {
                val left = child.right + child.translationX
                canvas.drawRect(left, child.top.toFloat(), left + size, child.bottom.toFloat(), paint)
            }
        }
    }
}

package com.valsalix.credit.ui.home

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valsalix.credit.R

/**
 * Spacing of the to-do list (TodoGroup): each group row after the first gets a gap above it, so
 * the groups read as separate blocks on the card.
 */
class TodoGroupItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter ?: return
        if (position <= 0 || adapter.getItemViewType(position) != R.layout.item_todo_group) return
        if (adapter.getItemViewType(position - 1) == R.layout.item_todo_head) return
        outRect.top = (8 * view.resources.displayMetrics.density + 0.5f).toInt()
    }
}

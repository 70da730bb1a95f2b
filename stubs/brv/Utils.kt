// Stand-in for BRV (com.drake.brv), which no registry here serves, written from the app's callers.
// RecyclerView extensions that set up the layout manager, the decoration and a BindingAdapter.
package com.drake.brv.utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.DefaultDecoration

/** Lays the rows out in a line; with [scrollEnabled] false the list never scrolls itself. */
fun RecyclerView.linear(
    @RecyclerView.Orientation orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false,
    scrollEnabled: Boolean = true,
): RecyclerView = apply {
    layoutManager = LockableLinearLayoutManager(context, orientation, reverseLayout, scrollEnabled)
}

/** Lays the rows out in [spanCount] columns (rows when horizontal). */
fun RecyclerView.grid(
    spanCount: Int = 1,
    @RecyclerView.Orientation orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false,
    scrollEnabled: Boolean = true,
): RecyclerView = apply {
    layoutManager = LockableGridLayoutManager(context, spanCount, orientation, reverseLayout, scrollEnabled)
}

/** Adds a [DefaultDecoration] that [block] configures. */
fun RecyclerView.divider(block: DefaultDecoration.() -> Unit): RecyclerView = apply {
    addItemDecoration(DefaultDecoration().apply(block))
}

/** Adds an unfilled gap of [space] pixels between the rows (and the columns of a grid). */
fun RecyclerView.dividerSpace(space: Int): RecyclerView = divider { setDivider(space) }

/** Sets a new [BindingAdapter] that [block] configures and gives it back. */
fun RecyclerView.setup(block: BindingAdapter.(RecyclerView) -> Unit): BindingAdapter =
    BindingAdapter().also {
        it.block(this)
        adapter = it
    }

/** The list's adapter, which [setup] must have set. */
val RecyclerView.bindingAdapter: BindingAdapter
    get() = adapter as? BindingAdapter ?: throw NullPointerException("The RecyclerView has no BindingAdapter")

/** The adapter's models. */
var RecyclerView.models: List<Any?>?
    get() = bindingAdapter.models
    set(value) {
        bindingAdapter.models = value
    }

/** Inserts models at model position [index], or at the end when it is -1. */
fun RecyclerView.addModels(models: List<Any?>?, animation: Boolean = true, index: Int = -1) =
    bindingAdapter.addModels(models, animation, index)

private class LockableLinearLayoutManager(
    context: Context, orientation: Int, reverseLayout: Boolean, private val scrollEnabled: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {
    override fun canScrollVertically() = scrollEnabled && super.canScrollVertically()
    override fun canScrollHorizontally() = scrollEnabled && super.canScrollHorizontally()
}

private class LockableGridLayoutManager(
    context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean, private val scrollEnabled: Boolean
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {
    override fun canScrollVertically() = scrollEnabled && super.canScrollVertically()
    override fun canScrollHorizontally() = scrollEnabled && super.canScrollHorizontally()
}

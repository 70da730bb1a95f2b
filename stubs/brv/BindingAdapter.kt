// Stand-in for BRV (com.drake.brv), which no registry here serves, written from the app's callers.
// A RecyclerView adapter that picks each row's layout from its model's type.
package com.drake.brv

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.item.ItemExpand
import com.drake.brv.item.ItemPosition

/**
 * Rows are the [headers] followed by the [models]. A row's view type is the layout that [addType]
 * registered for its model's class (an exact class first, then the first registered supertype), and
 * the row view is inflated from it. Adapter positions count the headers; model positions do not.
 */
@SuppressLint("NotifyDataSetChanged")
open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    @PublishedApi
    internal val typePool = LinkedHashMap<Class<*>, Any?.(Int) -> Int>()
    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = HashMap<Int, BindingViewHolder.(Int) -> Unit>()
    private var onChecked: ((position: Int, checked: Boolean, allChecked: Boolean) -> Unit)? = null
    private val checked = sortedSetOf<Int>()

    /** Rows of type [M] use [layout]. */
    inline fun <reified M : Any> addType(@LayoutRes layout: Int) {
        typePool[M::class.javaObjectType] = { layout }
    }

    /** Rows of type [M] use the layout that [block] gives for the model and its position. */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified M : Any> addType(noinline block: M.(position: Int) -> Int) {
        typePool[M::class.javaObjectType] = block as Any?.(Int) -> Int
    }

    /** Runs each time a row is bound, with the row's holder as receiver. */
    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    /** Clicks on the views with these ids, in any row, run [block] with the clicked id. */
    fun onClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        id.forEach { clickListeners[it] = block }
    }

    /** Clicks on the view with this id, in any row, run [block]. */
    fun @receiver:IdRes Int.onClick(block: BindingViewHolder.(viewId: Int) -> Unit) {
        clickListeners[this] = block
    }

    // Headers and models

    private val headerList = ArrayList<Any?>()

    /** Rows shown before the models; setting them replaces the earlier ones. */
    var headers: List<Any?>
        get() = headerList
        set(value) {
            headerList.clear()
            headerList.addAll(value)
            checked.clear()
            notifyDataSetChanged()
        }

    val headerCount: Int get() = headerList.size

    /** Adds a header at [index] among the headers, or after them when [index] is -1. */
    fun addHeader(model: Any?, index: Int = -1, animation: Boolean = true) {
        val at = if (index == -1) headerList.size else index
        headerList.add(at, model)
        inserted(at, 1, animation)
    }

    private var modelList: MutableList<Any?>? = null

    /**
     * The models after the headers; null until set. An ArrayList is kept as it is, so the caller's own
     * changes to it show once it notifies; any other list is copied. Groups that start expanded bring
     * their sublists in after them.
     */
    var models: List<Any?>?
        get() = modelList
        set(value) {
            modelList = value?.let { list ->
                @Suppress("UNCHECKED_CAST")
                val kept = if (list is ArrayList<*> && list.none { it is ItemExpand && it.itemExpand }) {
                    list as ArrayList<Any?>
                } else {
                    ArrayList<Any?>().also { flattenInto(it, list) }
                }
                list.forEachIndexed { index, model -> if (model is ItemExpand) model.itemGroupPosition = index }
                kept
            }
            checked.clear()
            notifyDataSetChanged()
        }

    private fun flattenInto(out: MutableList<Any?>, list: List<Any?>) {
        list.forEach { model ->
            out.add(model)
            if (model is ItemExpand && model.itemExpand) model.itemSublist?.let { flattenInto(out, it) }
        }
    }

    /** Inserts [models] at model position [index], or at the end when it is -1. */
    fun addModels(models: List<Any?>?, animation: Boolean = true, index: Int = -1) {
        if (models.isNullOrEmpty()) return
        val list = modelList ?: ArrayList<Any?>().also { modelList = it }
        val at = if (index == -1) list.size else index
        list.addAll(at, models)
        inserted(headerCount + at, models.size, animation)
    }

    private fun inserted(position: Int, count: Int, animation: Boolean) {
        val moved = checked.filter { it >= position }
        checked.removeAll(moved.toSet())
        moved.forEach { checked.add(it + count) }
        if (animation) notifyItemRangeInserted(position, count) else notifyDataSetChanged()
    }

    private fun removed(position: Int, count: Int) {
        val later = checked.filter { it >= position }
        checked.removeAll(later.toSet())
        later.filter { it >= position + count }.forEach { checked.add(it - count) }
        notifyItemRangeRemoved(position, count)
    }

    /** The model of the row at adapter position [position], header or not. */
    @Suppress("UNCHECKED_CAST")
    fun <M> getModel(position: Int): M =
        if (position < headerCount) headerList[position] as M
        else (modelList ?: throw IndexOutOfBoundsException("No models"))[position - headerCount] as M

    override fun getItemCount(): Int = headerCount + (modelList?.size ?: 0)

    override fun getItemViewType(position: Int): Int {
        val model = getModel<Any?>(position)
        val layoutOf = model?.let { typePool[it.javaClass] } ?: typePool.entries.firstOrNull { it.key.isInstance(model) }?.value
            ?: throw IllegalStateException("No type added for the model $model at position $position")
        return model.layoutOf(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return BindingViewHolder(itemView).apply {
            // Every tap runs the block here. BRV's onClick instead drops taps that come too close
            // together, using its click throttle interval, and leaves unthrottled clicks to
            // onFastClick.
            clickListeners.forEach { (id, block) ->
                itemView.findViewById<View>(id)?.setOnClickListener { block(id) }
            }
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val model = getModel<Any?>(position)
        holder._data = model
        if (model is ItemPosition) model.itemPosition = position - headerCount
        onBind?.invoke(holder)
    }

    // Checked rows

    /** When true, checking a row unchecks the one checked before. */
    var singleMode = false

    /** Called for each row whose checked state changes, with whether all model rows are now checked. */
    fun onChecked(block: (position: Int, checked: Boolean, allChecked: Boolean) -> Unit) {
        onChecked = block
    }

    /** Adapter positions of the checked rows, in order. */
    val checkedPosition: List<Int> get() = checked.toList()

    /** Models of the checked rows, in order. */
    fun <M> getCheckedModels(): List<M> = checked.map { getModel(it) }

    /** Checks or unchecks the row at adapter [position]; a row already in that state is left alone. */
    fun setChecked(position: Int, checked: Boolean) {
        if (position !in 0 until itemCount || checked == position in this.checked) return
        if (checked && singleMode) this.checked.toList().forEach { setChecked(it, false) }
        if (checked) this.checked.add(position) else this.checked.remove(position)
        onChecked?.invoke(position, checked, this.checked.size == (modelList?.size ?: 0))
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** The model of the row as last bound. */
        var _data: Any? = null

        /** The row's position among the models, headers not counted. */
        val modelPosition: Int get() = layoutPosition - headerCount

        fun <V : View> findView(@IdRes id: Int): V =
            itemView.findViewById(id) ?: throw NoSuchElementException("No view with the id $id in the row")

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = _data as M

        /**
         * Expands the row's group, inserting its sublist after it, or collapses it, removing the rows
         * below it that the group had brought in. Gives the number of rows added or removed.
         */
        fun expandOrCollapse(): Int {
            val group = _data as? ItemExpand ?: return 0
            val list = modelList ?: return 0
            val at = list.indexOf(group)
            if (at == -1) return 0
            val count: Int
            if (group.itemExpand) {
                count = expandedSize(group)
                repeat(count) { list.removeAt(at + 1) }
                group.itemExpand = false
                removed(headerCount + at + 1, count)
            } else {
                val children = ArrayList<Any?>().also { flattenInto(it, group.itemSublist.orEmpty()) }
                count = children.size
                list.addAll(at + 1, children)
                group.itemExpand = true
                inserted(headerCount + at + 1, count, true)
            }
            notifyItemChanged(headerCount + at)
            return count
        }

        private fun expandedSize(group: ItemExpand): Int =
            group.itemSublist.orEmpty().sumOf { 1 + if (it is ItemExpand && it.itemExpand) expandedSize(it) else 0 }
    }
}

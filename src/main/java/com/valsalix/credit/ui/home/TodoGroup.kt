/*
 * Shows a to-do card made of one RecyclerView that the group adds to itself and binds with BRV
 * using three row types: a header with a count, expandable group rows, and to-do item rows.
 * Tapping a group row toggles its expansion and asks the list to lay out again. Tapping an item's
 * button opens a web destination when that item has a URL. The group's size and placement come
 * from the RecyclerView's measured size through the Group overrides.
 */
package com.valsalix.credit.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.base.NavManager
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.utils.YES
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi
import com.valsalix.creditapi.TodoResult

class TodoGroup(context: Context, attrs: AttributeSet? = null) : Group(context, attrs) {

    /**
     * Built and added in the property initializer, so the list is already a child before the group
     * is first measured or laid out.
     */
    internal val todoView: RecyclerView = RecyclerView(context).apply {
        this@TodoGroup.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
        setPadding(0, 0, 0, 16.dp)
        setBackgroundResource(R.drawable.bg_shape2)
        addItemDecoration(TodoGroupItemDecoration())
        // With a fixed size, adapter changes do not re-layout the RecyclerView itself, so the
        // group-row click handler requests a layout on its own.
        setHasFixedSize(true)

        linear().setup {
            addType<TodoHead>(R.layout.item_todo_head)
            addType<TodoGroupModel>(R.layout.item_todo_group)
            addType<TodoGroupModel.ItemTodo>(R.layout.item_todo_group_item)

            onBind {
                when (itemViewType) {
                    R.layout.item_todo_head -> {
                        // The header's count is formatted into the my_todo string.
                        findView<TextView>(R.id.tv_todo_head_title).text =
                            getString(R.string.my_todo).format(getModel<TodoHead>().count)
                    }

                    R.layout.item_todo_group -> {
                        val todoGroupModel = getModel<TodoGroupModel>()
                        val todoGroupDto = todoGroupModel.todoGroupDto

                        findView<ImageView>(R.id.iv_icon).setImageResource(todoGroupModel.iconId)
                        val titleView = findView<TextView>(R.id.title)
                        // For example, a group named "Bills" with size 2 gets the title "Bills
                        // (2)".
                        val title = todoGroupDto.name + " (${todoGroupModel.size})"
                        titleView.text = title
                        findView<ImageView>(R.id.iv_arrow).setImageResource(
                            if (todoGroupModel.itemExpand) R.mipmap.ic_arrow_up else R.mipmap.icon_arrow_down
                        )
                        val tvOverdue = findView<TextView>(R.id.tv_overdue)
                        // Only Repayment groups show the overdue badge: it is visible when at
                        // least one item is flagged overdue, and its text carries that count.
                        if (todoGroupModel.type == TodoGroupModel.TodoType.Repayment) {
                            tvOverdue.visibility =
                                if (getOverdueList(todoGroupDto).isNotEmpty()) View.VISIBLE else View.GONE
                            tvOverdue.text =
                                getString(R.string.overdue_count).format(getOverdueList(todoGroupDto).size)
                        } else {
                            // Rows are recycled, so the badge must be hidden again here or it
                            // could persist from an earlier Repayment binding.
                            tvOverdue.visibility = View.GONE
                        }
                    }

                    R.layout.item_todo_group_item -> {
                        val itemTodo = getModel<TodoGroupModel.ItemTodo>()
                        // Adds a line break after each full-width or ASCII colon, so "Due：100"
                        // becomes "Due：\n100"; a null title yields null text.
                        findView<TextView>(R.id.tv_item_todo_title).text =
                            itemTodo.title?.replace("：", "：\n")?.replace(":", ":\n")
                        findView<TextView>(R.id.tv_item_todo_amt).text = itemTodo.body
                        findView<TextView>(R.id.tv_item_todo_button).text = itemTodo.buttonText
                        itemView.background = itemTodo.background
                        // The date line is hidden when subBody is null and is shown in red when
                        // the item is overdue.
                        findView<TextView>(R.id.tv_item_todo_date).apply {
                            visibility =
                                if (itemTodo.subBody != null) View.VISIBLE else View.GONE
                            text = itemTodo.subBody
                            setTextColor(
                                getCompatColor(
                                    if (itemTodo.isOverdue) R.color.color_FA5555 else R.color.color1
                                )
                            )
                        }
                        findView<View>(R.id.bottom_line).visibility =
                            if (itemTodo.showBottomLine) View.VISIBLE else View.GONE

                    }
                }
            }
            // Does nothing unless the bound row is an ItemTodo whose navigateUrl is non-null.
            R.id.tv_item_todo_button.onClick {
                (_data as? TodoGroupModel.ItemTodo)?.apply {
                    if (navigateUrl != null) {
                        NavManager.navigate(MobileNavigationDirections.actionToWeb(navigateUrl!!))

                    }
                }
            }
            // BRV's expandOrCollapse toggles the group model's child rows in the list.
            R.id.item_todo_group.onClick {
                expandOrCollapse()
                // Re-layout the list after the group expands or collapses
                this@apply.requestLayout()
            }

        }
    }

    /**
     * Keeps only the items whose isOverdue value passes the YES check.
     */
    private fun getOverdueList(overdueList: TodoResult.TodoGroupDto): List<TodoResult.TodoGroupDto.TodoItem> {
        return overdueList.getItems().filter { it.isOverdue.YES }
    }

    override fun getGroupHeight(): Int {
        // The height is the list's measured height with its margins, plus the group's vertical
        // padding.
        return todoView.measuredHeightWithMargins + padVertical
    }

    override fun getGroupWidth(): Int {
        return todoView.measuredWidth
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Places the list at the group's start and top edges; the bounds passed to onLayout are
        // not used.
        todoView.layout(todoView.startToStartOf(this), todoView.topToTopOf(this))
    }
}

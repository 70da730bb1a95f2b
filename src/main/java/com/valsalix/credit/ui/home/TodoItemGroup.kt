package com.valsalix.credit.ui.home

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.utils.YES
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi
import com.valsalix.creditapi.TodoResult

class TodoItemGroup : Group {
    /**
     * Changing the type after items are bound only updates the icon; rows show the new labels and
     * targets only once they are bound again.
     */
    var todoType: TodoType? = null
        set(value) {
            field = value
            iconView.setImageResource(
                when (value) {
                    TodoType.Repayment -> R.mipmap.ic_repayment
                    TodoType.EDDA -> R.mipmap.ic_todo_bank
                    TodoType.Cash -> R.mipmap.ic_todo_cash
                    TodoType.Credit -> R.mipmap.ic_todo_apply
                    TodoType.Invite -> R.mipmap.ic_todo_invite
                    else -> 0
                }
            )
        }
    private val iconView: AppCompatImageView
    private val titleView: AppCompatTextView
    private val warnView: AppCompatTextView
    private val stateView: AppCompatTextView
    private val stateIconView: AppCompatImageView
    /**
     * Starts out visible, even though spread starts as false; it is hidden when setTodoGroup first
     * sets spread.
     */
    private val todoItemView: RecyclerView

    // Expands or collapses the item list and updates the toggle text and arrow
    private var spread: Boolean = false
        set(value) {
            // The setter runs even when the value does not change, so assigning false on every
            // refresh also resets the label and arrow.
            field = value
            todoItemView.isVisible = value
            if (value) {
                stateView.text = "收起"
                stateIconView.setImageResource(R.mipmap.ic_arrow_up)
            } else {
                stateView.text = "展開"
                stateIconView.setImageResource(R.mipmap.icon_arrow_down)
            }
        }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        setBackgroundResource(R.drawable.bg_todo4)
        setPadding(12.dp, 12.dp, 12.dp, 12.dp)
        // Each child is added to this group before its layout params are set. The icon, title,
        // toggle label and arrow all flip spread, so a tap anywhere on the header except the badge
        // toggles the list.
        iconView = AppCompatImageView(context).apply {
            this@TodoItemGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(32.dp, 32.dp)
            setOnClickListener {
                spread = !spread
            }
        }

        titleView = AppCompatTextView(context).apply {
            this@TodoItemGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(8.dp, 0, 0, 0)
            }
            setTextColor(getCompatColor(R.color.color1))
            textSize = 18f
            styleBold()
            setOnClickListener {
                spread = !spread
            }
        }

        warnView = AppCompatTextView(context).apply {
            this@TodoItemGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(10.dp, 0, 0, 0)
            }
            setPadding(5.dp, 2.5f.dp, 5.dp, 2.5f.dp)
            setTextColor(getCompatColor(R.color.color5))
            setBackgroundResource(R.drawable.bg_shape_14_1)
            textSize = 13f
            // Placeholder text; overdue() replaces it whenever a group is set.
            text = "已逾期 (1)"
        }

        stateView = AppCompatTextView(context).apply {
            this@TodoItemGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 0, 4.dp, 0)
            }
            setTextColor(getCompatColor(R.color.color1))
            textSize = 16f
            styleBold()
            text = "展開"

            setOnClickListener {
                spread = !spread
            }
        }

        stateIconView = AppCompatImageView(context).apply {
            this@TodoItemGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(16.dp, 16.dp).apply {
                setMargins(0, 0, 12.dp, 0)
            }
            setImageResource(R.mipmap.icon_arrow_down)

            setOnClickListener {
                spread = !spread
            }
        }

        todoItemView = RecyclerView(context).apply {
            this@TodoItemGroup.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, 12.dp, 0, 0)
            }
            setHasFixedSize(true)
            linear().divider {
                setDivider(1.dp)
                setColor(getCompatColor(R.color.color_line1))
            }.setup {
                addType<TodoResult.TodoGroupDto.TodoItem>(R.layout.item_todo_group_item)
                onBind {
                    val model = getModel<TodoResult.TodoGroupDto.TodoItem>()
                    val btnView = findView<TextView>(R.id.tv_item_todo_button)
                    findView<TextView>(R.id.tv_item_todo_title).text = model.title
                    findView<TextView>(R.id.tv_item_todo_amt).text = model.body
                    btnView.text = when (todoType) {
                        TodoType.Repayment -> "立即還款"
                        TodoType.EDDA -> "绑定还款账户"
                        TodoType.Cash -> "提现"
                        TodoType.Credit -> "繼續申請"
                        TodoType.Invite -> "去邀請"

                        else -> null
                    }
                    val dateView = findView<TextView>(R.id.tv_item_todo_date)
                    // For repayments the button appears only on overdue rows. The date row appears
                    // only when billTime is present and turns red with a suffix when overdue. For
                    // example, billTime present and not overdue gives a date row in color1 and no
                    // button.
                    if (todoType == TodoType.Repayment) {
                        val overdue = model.isOverdue.YES
                        btnView.isVisible = overdue
                        dateView.isVisible = false
                        model.billTime?.let {
                            dateView.isVisible = true
                            val text = "应付日期：$it"
                            dateView.text = if (overdue) "$text (已逾期)" else text
                            dateView.setTextColor(dateView.getCompatColor(if (overdue) R.color.color_FA5555 else R.color.color1))
                        }

                        // Rows are recycled, so the background is set in both cases; the null
                        // clears a warning drawable left by an earlier overdue row.
                        itemView.background = if (model.isOverdue.YES) {
                            getCompatDrawable(R.mipmap.bg_todo_item_warn)
                        } else null
                    } else {
                        // Other types always show the button and never show the date.
                        btnView.isVisible = true
                        dateView.isVisible = false
                    }

                }
                onClick(R.id.tv_item_todo_button) {
                    val model = getModel<TodoResult.TodoGroupDto.TodoItem>()
                    // Picks a web target. Repayment adds the row's orderId as a query parameter.
                    // For Cash and Credit, productCode "KKC" selects a different Apis entry than
                    // other codes. An unknown type or an empty string results in no navigation.
                    when (todoType) {
                        TodoType.Repayment -> Apis.REPAY_NOW + "?orderId=${model.orderId}"
                        TodoType.EDDA -> Apis.CREDIT_MANAGER
                        TodoType.Cash -> {
                            if (model.productCode == "KKC") Apis.CREDIT_REPAY_ENTERANCE else Apis.CASH_NAVIGATE
                        }

                        TodoType.Credit -> {
                            if (model.productCode == "KKC") Apis.CREDIT_NAVIGATE else Apis.CASH_NAVIGATE
                        }

                        TodoType.Invite -> Apis.MGM
                        else -> null
                    }?.takeIf {
                        it.isNotEmpty()
                    }?.let {
                        // Opens the chosen target in the in-app web destination.
                        NavManager.navigate(MobileNavigationDirections.actionToWeb(it))
                    }
                }
            }
        }
    }

    // Shows the overdue badge with the number of overdue items
    private fun overdue(todoGroup: TodoResult.TodoGroupDto) {
        // Counts the overdue rows. For example, 3 items with 2 flagged gives a visible badge
        // showing (2), and 0 flagged hides it.
        val size = todoGroup.getItems().filter {
            it.isOverdue.YES
        }
        warnView.isVisible = size.isNotEmpty()
        warnView.text = "已逾期 (${size.size})"
    }


    fun setTodoGroup(todoGroup: TodoResult.TodoGroupDto?) {
        // A null group hides the whole card and leaves its state untouched.
        if (todoGroup == null) {
            isVisible = false
            return
        }
        isVisible = true
        // Every refresh collapses the list, whatever state the user left it in.
        spread = false
        // Throws if size is null. A size of 0 hides the card after making it visible on the line
        // above, and the models are still assigned.
        isVisible = todoGroup.size!! > 0
        titleView.text = "${todoGroup.name} (${todoGroup.size})"
        todoItemView.models = todoGroup.getItems()
        overdue(todoGroup)
    }

    /**
     * Height is the icon row, measured by the icon alone, plus the list and vertical padding; the
     * other header children are centered on the icon and do not add height.
     */
    override fun getGroupHeight(): Int = iconView.measuredHeightWithMargins + todoItemView.measuredHeightWithMargins + this.padVertical

    /**
     * Width sums the icon, title, badge and toggle label with their margins, plus horizontal
     * padding; stateIconView is not part of the sum.
     */
    override fun getGroupWidth(): Int = iconView.measuredWidthWithMargins +
                titleView.measuredWidthWithMargins +
                warnView.measuredWidthWithMargins +
                stateView.measuredWidthWithMargins + this.padHorizontal

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The icon is anchored at the top start. Title and badge follow it in a chain, and the
        // arrow sits at the end with the toggle label to its left. All are centered on the icon,
        // and the list starts below it.
        iconView.layout(iconView.startToStartOf(this), iconView.topToTopOf(this))
        titleView.layout(titleView.startToEndOf(iconView), titleView.verticalCenterOfView(iconView))
        warnView.layout(warnView.startToEndOf(titleView), warnView.verticalCenterOfView(iconView))
        stateIconView.layout(stateIconView.endToEndOf(this), stateIconView.verticalCenterOfView(iconView))
        stateView.layout(stateView.endToStartOf(stateIconView), stateView.verticalCenterOfView(iconView))
        todoItemView.layout(todoItemView.startToStartOf(this), todoItemView.topToBottomOf(iconView))
    }

    /**
     * Marker objects compared by identity in the when branches above.
     */
    interface TodoType {
        object Repayment : TodoType
        object EDDA : TodoType
        object Cash : TodoType
        object Credit : TodoType
        object Invite : TodoType
    }
}

package com.valsalix.credit.ui.home

import android.graphics.drawable.Drawable
import com.dylanc.longan.getCompatDrawable
import com.drake.brv.item.ItemExpand
import com.valsalix.base.api.Apis
import com.valsalix.credit.R
import com.valsalix.credit.ui.main.MainActivityContextProvider
import com.valsalix.credit.utils.YES
import com.valsalix.creditapi.TodoResult

class TodoGroupModel(val todoGroupDto: TodoResult.TodoGroupDto, val type: TodoType) :
    ItemExpand {
    override var itemExpand: Boolean = false
    override var itemGroupPosition: Int = 0

    val iconId = when (type) {
        is TodoType.Repayment -> R.mipmap.ic_repayment
        is TodoType.EDDA -> R.mipmap.ic_todo_bank
        is TodoType.Cash -> R.mipmap.ic_todo_cash
        is TodoType.Credit -> R.mipmap.ic_todo_apply
        is TodoType.Invite -> R.mipmap.ic_todo_invite
    }

    /**
     * Evaluated once at construction, so a label that was null for lack of a context then stays
     * null for every row.
     */
    private val buttonText = when (type) {
        is TodoType.Repayment -> MainActivityContextProvider.get()?.getString(R.string.repayment_now)
        is TodoType.EDDA -> MainActivityContextProvider.get()?.getString(R.string.setup_now)
        is TodoType.Cash -> MainActivityContextProvider.get()?.getString(R.string.cash_apply)
        is TodoType.Credit -> MainActivityContextProvider.get()?.getString(R.string.continue_)
        is TodoType.Invite -> MainActivityContextProvider.get()?.getString(R.string.invite)
    }

    private fun getBackground(item: TodoResult.TodoGroupDto.TodoItem): Drawable? {
        return when (type) {
            is TodoType.Repayment -> item.isOverdue.YES.takeIf { it }
                ?.let {
                    MainActivityContextProvider.get()?.getCompatDrawable(R.mipmap.bg_todo_item_warn)
                }
            is TodoType.EDDA -> null
            is TodoType.Cash -> null
            is TodoType.Credit -> null
            is TodoType.Invite -> null
        }
    }

    private fun getNavigateUrl(item: TodoResult.TodoGroupDto.TodoItem): String {
        return when (type) {
            is TodoType.Repayment -> if (item.isOverdue.YES) "${Apis.REPAY_NOW}?orderId=${item.orderId}"
            else "${Apis.REPAY_INADVANCE}?orderId=${item.orderId}${
                item.billId.takeIf { !it.isNullOrEmpty() }?.let { "&billId=$it" } ?: ""
            }"
            is TodoType.EDDA -> Apis.CREDIT_SET
            is TodoType.Cash -> if (item.productCode == "KKC") Apis.CREDIT_REPAY_ENTERANCE else Apis.CASH_NAVIGATE
            is TodoType.Credit -> if (item.productCode == "KKC") Apis.CREDIT_NAVIGATE else Apis.CASH_NAVIGATE
            is TodoType.Invite -> Apis.MGM
        }
    }

    private fun getSubBody(item: TodoResult.TodoGroupDto.TodoItem): String? {
        return when (type) {
            is TodoType.Repayment -> if (item.isOverdue.YES) {
                // Both branches format billTime into a string resource, overdue and normal items
                // using different resources.
                MainActivityContextProvider.get()?.getString(R.string.bill_date_overdue)
                    ?.format(item.billTime)
            } else {
                MainActivityContextProvider.get()?.getString(R.string.bill_date)
                    ?.format(item.billTime)
            }
            is TodoType.EDDA -> null
            is TodoType.Cash -> null
            is TodoType.Credit -> null
            is TodoType.Invite -> null
        }
    }

    val size get() = todoGroupDto.getItems().size

    /**
     * A getter, not a stored list, so each access rebuilds the rows from getItems() and reflects
     * the group's current data.
     */
    override val itemSublist: List<Any?>? get() {
        val list = todoGroupDto.getItems()
        return list.map {
            ItemTodo(
                title = it.title,
                body = it.body,
                buttonText = this.buttonText,
                navigateUrl = getNavigateUrl(it),
                background = getBackground(it),
                subBody = getSubBody(it),
                isOverdue = it.isOverdue.YES,
                // Separator only between items, and never under an overdue one
                showBottomLine = list.size > 1 && list.indexOf(it) < list.size - 1 && !it.isOverdue.YES
            )
        }
    }

    class ItemTodo(
        val title: String?,
        val body: String?,
        val buttonText: String?,
        val navigateUrl: String,
        val background: Drawable? = null,
        val subBody: String? = null,
        val isOverdue: Boolean = false,
        val showBottomLine: Boolean = true
    )

    /**
     * Sealed, so each when over type above must cover all five objects and needs no else branch.
     */
    sealed interface TodoType {
        object Repayment : TodoType
        object EDDA : TodoType
        object Cash : TodoType
        object Credit : TodoType
        object Invite : TodoType
    }
}

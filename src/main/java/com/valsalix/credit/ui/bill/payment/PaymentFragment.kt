/*
 * Shows the bill repayment list, built as a PaymentLayout inside a NestedScrollView, and wires its
 * add-card and sort controls. The sort choice lives in the activity-scoped BillViewModel: a change
 * to type triggers a GetPayments request, and a change to typeName updates the filter label. A
 * successful load fills the banner and the list, or shows the empty state. A successful delete
 * requests the list again with the current type, and the feature news subscriptions last only
 * while the view exists.
 */
package com.valsalix.credit.ui.bill.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.badoo.mvicore.android.lifecycle.createDestroy
import com.drake.brv.utils.models
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.base.NavManager
import com.valsalix.base.RequestError
import com.valsalix.base.api.Apis
import com.valsalix.bill.BillDeleteFeature
import com.valsalix.bill.PaymentFeature
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.ui.bill.BillViewModel
import com.valsalix.credit.ui.dialog.BottomSheetListDialog
import com.valsalix.credit.ui.dialog.DialogConfirm
import com.valsalix.credit.utils.codeWrapper
import com.valsalix.userinfo.LoginStateFeature
import io.reactivex.functions.Consumer

/** 账单还款日 */
@SensorsDataFragmentTitle(title = "Payment_Reminder")
class PaymentFragment : Fragment() {

    private val paymentFeature by lazy { PaymentFeature() }
    private val billDeleteFeature by lazy { BillDeleteFeature() }
    /**
     * Scoped to the activity, so type and typeName are shared with other fragments of that
     * activity.
     */
    private val billViewModel: BillViewModel by activityViewModels()
    /**
     * Set in onCreateView; callbacks use safe calls, so news that arrives while this is null is
     * dropped.
     */
    private var layout: PaymentLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        layout = PaymentLayout(requireContext()).apply {
            stateGroup.creditMenuGroup.apply {
                addButtonGroup.setOnClickListener {
                    NavManager.navigate(MobileNavigationDirections.actionToWeb(Apis.ADD_CREDIT))
                }
                filterView.setOnClickListener {
                    val dialog = BottomSheetListDialog(it.context).apply {
                        title = getString(R.string.sort_order)
                        items = listOf(getString(R.string.due_date), getString(R.string.amt))
                        // position is the index in items: 0 is due date and 1 is amount. Setting
                        // type fires the observer in onViewCreated, which reloads the list in that
                        // order.
                        onSelect = { position, name ->
                            billViewModel.type.value = position
                            billViewModel.typeName.value = name
                        }
                    }
                    XPopup.Builder(dialog.context)
                        .moveUpToKeyboard(false)
                        .isViewMode(true)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(dialog)
                        .show()
                }
            }
            click = ClickProxy()
        }
        return NestedScrollView(requireContext()).apply { addView(layout!!) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // createDestroy binds on the view's create and disposes on its destroy, so newsListener is
        // never called for a destroyed view.
        viewLifecycleOwner.lifecycle.createDestroy {
            bind(paymentFeature.news to newsListener)
            bind(billDeleteFeature.news to newsListener)
        }
        // LiveData delivers its current value again on each new view, so a type that is already
        // set reloads the list whenever the view is recreated.
        billViewModel.type.observe(viewLifecycleOwner) { paymentFeature.accept(PaymentFeature.Wish.GetPayments(it)) }
        billViewModel.typeName.observe(viewLifecycleOwner) { layout?.stateGroup?.creditMenuGroup?.updateFilterView(it) }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            // Falls back to type 0 when no sort has been chosen, so showing the fragment again
            // always refreshes.
            paymentFeature.accept(PaymentFeature.Wish.GetPayments(billViewModel.type.value ?: 0))
        }
    }

    private val newsListener = Consumer<Any?> {
        if (it is RequestError) codeWrapper.accept(it.throwable)
        // 获取成功
        else if (it is PaymentFeature.News.OnSuccess) {
            val result = it.result
            layout?.apply {
                totalDebtBanner.showData(result.contributionAmt, result.systemTime)
                // A null or empty list shows the empty state, but the banner above is still
                // updated.
                if (result.bankBillList.isNullOrEmpty()) {
                    stateGroup.showEmpty()
                } else {
                    stateGroup.listView.models = result.bankBillList
                    stateGroup.showContent()
                }
            }
        } else if (it is LoginStateFeature.News.ErrorExecutingRequest) {
            codeWrapper.accept(it.throwable)
        } else if (it is LoginStateFeature.News.OnLogin) {
            // Only these two tags open the web page; any other OnLogin tag is ignored here.
            if (it.tag == Apis.REPAYMENT_LIST || it.tag == Apis.CREDIT_MANAGER) {
                NavManager.navigate(MobileNavigationDirections.actionToWeb(it.tag))
            }
        }
        // 删除成功
        else if (it is BillDeleteFeature.News.OnSuccess) {
            // Unlike onHiddenChanged, this does not fall back to 0: if type was never set, no
            // reload happens after a delete.
            billViewModel.type.value?.let { paymentFeature.accept(PaymentFeature.Wish.GetPayments(it)) }
        }
    }

    inner class ClickProxy {
        // 删除账单
        fun deleteBill(billId: Long?) {
            context?.let {
                DialogConfirm(it).apply {
                    content(getString(R.string.delete_this_monthly_statement))
                    confirm(getString(R.string.delete)) {
                        // Sends the current sort type with the delete, defaulting to 0, for
                        // example DeleteBill(billId, 1) when sorted by amount.
                        billDeleteFeature.accept(
                            BillDeleteFeature
                                .Wish.DeleteBill(billId, billViewModel.type.value ?: 0)
                        )
                    }
                    cancel(getString(R.string.not_deleted)) {
                    }
                }.let { dialog ->
                    XPopup.Builder(dialog.context)
                        .isDestroyOnDismiss(true)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(true)
                        .isViewMode(true)
                        .asCustom(dialog)
                        .show()
                }
            }
        }
    }
}

/*
 * Shows a bill summary screen inside a scroll view and keeps it in step with three request
 * features. The shared state is the filter in the activity-scoped BillViewModel's summaryBody. Tab
 * changes, date picks and showing the fragment again all edit or reuse it and then send it to the
 * summary feature. Replies arrive as news on one listener, which fills the tabs, the result view,
 * the exemption list and the notice bar. ClickProxy, handed to the layout, uses that stored data
 * to open the exemption views or a web detail page built from the same filter.
 */
package com.valsalix.credit.ui.bill.analysis

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.badoo.mvicore.android.lifecycle.resumePause
import com.dylanc.longan.dp
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.base.NavManager
import com.valsalix.base.RequestError
import com.valsalix.base.api.Apis
import com.valsalix.bill.BankListFeature
import com.valsalix.bill.BankWrapper
import com.valsalix.bill.BillFeeFeature
import com.valsalix.bill.ExemptInfo
import com.valsalix.bill.SummaryFeature
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.ui.bill.BillViewModel
import com.valsalix.credit.ui.bill.exempt.BankGroupModel
import com.valsalix.credit.ui.bill.exempt.BankItemModel
import com.valsalix.credit.ui.bill.exempt.ExemptViewModel
import com.valsalix.credit.ui.dialog.ExemptingBottomSheetDialog
import com.valsalix.credit.utils.codeWrapper
import com.valsalix.userinfo.LoginStateFeature
import io.reactivex.functions.Consumer

@SensorsDataFragmentTitle(title = "Analysis")
class AnalysisFragment : Fragment() {
    /**
     * Set in onCreateView and not cleared here; the listener and click handlers reach it only
     * through safe calls.
     */
    private var layout: AnalysisLayout? = null
    /**
     * Bank list from the last bank news, kept so that a tab index i above zero maps to banks[i -
     * 1]; while it is null, every tab change falls back to ALL.
     */
    private var banks: List<BankWrapper>? = null
    private val bankListFeature by lazy {
        BankListFeature()
    }
    /**
     * Scoped to the activity, so the filter and its label outlive this fragment's view and are
     * shared with other fragments of that activity.
     */
    private val billViewModel by activityViewModels<BillViewModel>()
    private val exemptViewModel by activityViewModels<ExemptViewModel>()
    private val summaryFeature by lazy {
        SummaryFeature()
    }
    private val billFeeFeature by lazy {
        BillFeeFeature()
    }
    /**
     * Fee list from the last successful summary, read by ClickProxy.showExempt; null until then.
     */
    private var exemptInfo: List<ExemptInfo>? = null
    /**
     * One consumer handles news from all three features and picks the branch by news type; news
     * matching no branch is ignored.
     */
    private val newsListener: Consumer<Any> =
        Consumer {
            when (it) {
                is RequestError -> {
                    codeWrapper.accept(it.throwable)
                }
                is BankListFeature.News.OnSuccess -> {
                    // Stored before addTabs, so a tab change fired while tabs are added can
                    // already map its index to a bank.
                    banks = it.result
                    layout?.addTabs(it.result)
                }
                is com.valsalix.bill.SummaryFeature.News.OnSuccess -> {
                    layout?.showResult(it.result)
                    exemptInfo = it.result.billMoneyFeeList
                }
                is LoginStateFeature.News.ErrorExecutingRequest -> {
                    codeWrapper.accept(it.throwable)
                }
                is LoginStateFeature.News.OnLogin -> {
                    it.tag
                }
                is BillFeeFeature.News.OnSuccess -> {
                    // The notice bar always gets a list of at most one entry: the fee tip when any
                    // fee is returned, otherwise an empty list.
                    val list = mutableListOf<String>()
                    if (it.result.isNotEmpty()) {
                        list.add(getString(R.string.bill_fee_tip))
                    }
                    layout?.systemNoticeGroup?.showAnnouncements(list)
                }
            }
        }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        layout =
            AnalysisLayout(requireContext()).apply {
                click = ClickProxy()
                bankMenuGroup.run {
                    monthlyBilling.setOnClickListener {
                        showDateSelect()
                    }
                    // Tab 0 stands for all banks; the following tabs map to the bank list
                    tabView.observeIndexChange { from, index, fromF, toF ->
                        billViewModel.summaryBody.bankName = if (index > 0) banks?.get(index - 1)?.bankName ?: "ALL" else "ALL"
                        // Example: with three banks, index 2 picks banks[1] and index 0 gives ALL.
                        // The shared body is edited in place, so year, month and range fields stay
                        // as last chosen.
                        summaryFeature.accept(SummaryFeature.Wish.SummaryData(billViewModel.summaryBody))
                    }
                }
            }
        // The layout is wrapped in a scroll view with an 8dp top padding converted to pixels.
        val view =
            NestedScrollView(requireContext()).apply {
                setBackgroundResource(R.drawable.bg_shape_25)
                setPadding(0, 8f.dp.toInt(), 0, 0)
            }
        view.addView(layout!!)
        return view
    }
    
    /**
     * Refetches banks, summary and fees each time the fragment is shown again through a hide/show
     * change; hiding does nothing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            bankListFeature.accept(BankListFeature.Wish.GetBanks)
            summaryFeature.accept(SummaryFeature.Wish.SummaryData(billViewModel.summaryBody))
            billFeeFeature.accept(BillFeeFeature.Wish.BillFee)
        }
    }
    
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        bankListFeature.accept(BankListFeature.Wish.GetBanks)
        // The first load asks for the summary of the current filter; a default bank's tab asks again
        // when addTabs selects it. The label shows that filter's month until a date is picked.
        summaryFeature.accept(SummaryFeature.Wish.SummaryData(billViewModel.summaryBody))
        // The label is derived only while filterText is still null. Month is 1-based, so month 3
        // reads entry 2 of the months array.
        if (billViewModel.filterText.value == null) billViewModel.summaryBody.run {
            billViewModel.filterText.value = String.format(getString(R.string.year_month_format), year,
                resources.getStringArray(R.array.months)[month - 1])
        }
        billFeeFeature.accept(BillFeeFeature.Wish.BillFee)
        // Connects the three news streams to the listener on resume and disconnects them on pause.
        viewLifecycleOwner.lifecycle.resumePause {
            bind(bankListFeature.news to newsListener)
            bind(summaryFeature.news to newsListener)
            bind(billFeeFeature.news to newsListener)
        }
        // The bank menu label follows filterText, which the first load and both date callbacks
        // set.
        billViewModel.filterText.observe(viewLifecycleOwner) {
            layout?.bankMenuGroup?.filerText = it
        }
    }
    
    private fun showDateSelect() {
        context?.let {
            val input =
                DatePopup(it).apply {
                    // A single month stores year and month on the shared body, sets isLastYear and
                    // isLastMonth to fixed values, then asks for a new summary.
                    monthSelect = { year, month, date ->
                        billViewModel.filterText.value = String.format(getString(R.string.year_month_format), year, date)
                        billViewModel.summaryBody.run {
                            this.month = month
                            this.year = year
                            isLastYear = 0
                            isLastMonth = 2
                        }
                        summaryFeature.accept(SummaryFeature.Wish.SummaryData(billViewModel.summaryBody))
                    }
                    // A range pick shows rangeDat as the label and maps range onto the flags:
                    // range 1 gives isLastMonth 0 and isLastYear 1, while any other range gives
                    // isLastMonth 1 and isLastYear equal to range.
                    monthRangeSelect = { year, range, rangeDat ->
                        billViewModel.run {
                            filterText.value = rangeDat
                            summaryBody.run {
                                this.month = year
                                this.isLastMonth = if(range == 1) 0 else 1
                                this.isLastYear = range
                            }
                            summaryFeature.accept(SummaryFeature.Wish.SummaryData(billViewModel.summaryBody))
                        }
                    }
                }
            // A back press does not close the popup, a touch outside does, and the popup is
            // destroyed when dismissed.
            XPopup.Builder(input.context)
                .moveUpToKeyboard(false)
                .isViewMode(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(true)
                .isDestroyOnDismiss(true)
                .asCustom(input)
                .show()
        }
    }
    
    inner class ClickProxy() {
        /**
         * With more than one fee group the groups go to the shared exempt model and the app
         * navigates to the exempt screen. With one or zero groups the list is shown in a bottom
         * sheet instead. Nothing happens before a summary has set exemptInfo.
         */
        fun showExempt() {
            exemptInfo?.run {
                if (size > 1) {
                    // Each fee group becomes one bank group that holds a single item with that
                    // group's name and list.
                    exemptViewModel.bankGroupModels.value = map {
                        BankGroupModel(it.bankName, mutableListOf(BankItemModel(it.name, it.list)))
                    }
                    NavManager.navigate(MobileNavigationDirections.actionToExemptFragment())
                } else {
                    context?.let {
                        val dialog = ExemptingBottomSheetDialog(it).apply {
                            // this@run is the whole exemptInfo list, not the dialog.
                            exemptInfos = this@run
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
            }
        }
        
        /**
         * Builds the detail URL from the current shared filter plus the tapped label, so the web
         * page gets the same bank, month, year and range flags as the summary. Only bankName and
         * label are passed through Uri.encode; the other values are inserted as plain text.
         */
        fun toDetail(url: String, label: String, annualFee: Int, labelId: Long,amt:Double) {
            NavManager.navigate(MobileNavigationDirections.actionToWeb(Apis.BILL_DETAIL +
                "?bankName=${Uri.encode(billViewModel.summaryBody.bankName)}" +
                "&isLastMonth=${billViewModel.summaryBody.isLastMonth}"+
                "&isLastYear=${billViewModel.summaryBody.isLastYear}"+
                "&labelName=${Uri.encode(label)}" +
                "&month=${billViewModel.summaryBody.month}" +
                "&year=${billViewModel.summaryBody.year}"+
                "&annualFee=$annualFee"+
                "&labelId=$labelId"+
                "&amt=$amt"+
                "&icon=$url"
            ))
        }
    }
}

/*
 * Builds a bill analysis screen by stacking a bank tab bar, a notice row, a pie chart banner, an
 * expense list and an empty-state view, and measures and places them by hand. showResult chooses
 * between the empty view and the chart plus list, and stores the categories that the banner's
 * selection callback later filters. Taps on list rows and on the tip icon go to the ClickProxy set
 * from outside. The banner callback reads models, so it must not fire before showResult has stored
 * a non-empty list.
 */
package com.valsalix.credit.ui.bill.analysis

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.bill.BankWrapper
import com.valsalix.bill.SummaryResponse
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.styleAmt
import com.valsalix.credit.ui.bill.EmptyLayout
import com.valsalix.credit.ui.notify.manager.NotifyManagerLayout
import com.valsalix.credit.utils.formatAmt
import com.valsalix.credit.widget.ViewApi
import java.net.URLEncoder

@SuppressLint("ViewConstructor")
class AnalysisLayout(context: Context, attrs: AttributeSet? = null) : CustomLayout(context, attrs) {
    /**
     * Categories from the last non-empty summary. Being lateinit, reading it before showResult
     * assigns it throws.
     */
    private lateinit var models: List<SummaryResponse.BillSort>
    /**
     * Every use goes through a safe call, so taps do nothing while this is null.
     */
    internal var click: AnalysisFragment.ClickProxy? = null
    internal val bankMenuGroup: BankMenuGroup
    internal val systemNoticeGroup: SystemNoticeGroup
    private val pieChartBanner: PieChartBanner
    private val emptyLayout: EmptyLayout
    /**
     * The banner callback refers to this list, but it only runs later, after init has assigned it.
     */
    private lateinit var expenseListView: RecyclerView

    init {
        bankMenuGroup = BankMenuGroup(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(it.matchParent, it.wrapContent)
        }

        systemNoticeGroup = SystemNoticeGroup(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(it.matchParent, it.wrapContent).apply {
                with(it) { setMargins(16.dp, 13.dp, 16.dp, 0) }
            }
            // Starts hidden. onLayout checks its visibility to decide whether the banner sits
            // below it or below the bank menu.
            it.visibility = View.GONE

            it.rightTextView.setOnClickListener {
                NavManager.navigate(MobileNavigationDirections.actionToWeb(Apis.ANNUAL_FEE))
            }
        }

        pieChartBanner = PieChartBanner(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(it.matchParent, it.wrapContent).apply {
                with(it) { setMargins(6.dp, 3.dp, 6.dp, 0) }
            }
            // With three categories, index 1 shows only models[1], while index -1 or 3 shows all
            // three.
            it.visibility = View.GONE

            // Show only the selected category, or all of them when the index is out of range
            it.onDataChange = {
                expenseListView.models = if (it in 0 until models.size) listOf(models[it]) else models
            }
        }

        expenseListView = RecyclerView(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(16.dp, 3.dp, 16.dp, 10.dp)
            }
            it.visibility = View.GONE
            it.setPadding(15.dp, 15.dp, 15.dp, 15.dp)
            it.setBackgroundResource(R.drawable.bg_shape_16)
            // The list has its own scrolling turned off, and the divider is applied only to
            // item_expenses rows.
            it.linear(scrollEnabled = false).divider {
                setColor(it.getCompatColor(R.color.color15))
                addType(R.layout.item_expenses)
            }.setup {
                // The header type must be registered here for the header that is added after
                // setup.
                addType<NotifyManagerLayout.Header>(R.layout.item_expenses_head)
                addType<SummaryResponse.BillSort>(R.layout.item_expenses)

                onBind {
                    when (itemViewType) {
                        R.layout.item_expenses -> {
                            getModel<SummaryResponse.BillSort>().run {
                                // Coil loads the category url into the icon without blocking, and
                                // shows svg_unknow if the load fails.
                                findView<ImageView>(R.id.iv).let { imageView ->
                                    val imageLoader = Coil.imageLoader(imageView.context)
                                    val builder = ImageRequest.Builder(imageView.context).data(url).target(imageView)
                                    builder.error(R.drawable.svg_unknow)
                                    imageLoader.enqueue(builder.build())
                                }
                                // The tip icon appears only when annualFee is exactly 1.
                                findView<View>(R.id.iv_tip).isVisible = annualFee == 1
                                findView<TextView>(R.id.tv1).text = name
                                // The count text comes from transaction_count_format filled in
                                // with num.
                                findView<TextView>(R.id.tv2).text =
                                    it.getString(R.string.transaction_count_format).format(num)
                                findView<TextView>(R.id.tv3).run {
                                    styleAmt()
                                    text = amt.formatAmt
                                }
                            }
                        }
                    }
                }
                // A null url becomes an empty string and is then URL-encoded as UTF-8. It is
                // passed on with the name, fee flag, label id and amount.
                onClick(R.id.item_expense) {
                    getModel<SummaryResponse.BillSort>().run {
                        click?.toDetail(
                            URLEncoder.encode(url.orEmpty(), "UTF-8"),
                            name,
                            annualFee,
                            labelId,
                            amt
                        )
                    }
                }
                onClick(R.id.iv_tip) {
                    click?.showExempt()
                }
            }
            // A single header is added once, without animation, ahead of the category rows.
            it.bindingAdapter.addHeader(NotifyManagerLayout.Header(), animation = false)
        }

        emptyLayout = EmptyLayout(context).also {
            addView(it)
            it.layoutParams = ViewApi.LayoutParams(it.wrapContent, it.wrapContent).apply {
                with(it) { setMargins(0, 180.dp, 0, 0) }
            }
            it.visibility = View.VISIBLE
        }


    }

    /**
     * Clears the tabs and puts the overview tab first, so the bank at list index i becomes tab i +
     * 1. A default bank at index 2 selects tab 3, and each default bank triggers a selection call
     * in list order.
     */
    internal fun addTabs(tabs: List<BankWrapper>) = bankMenuGroup.run {
        tabView.removeAllViews()
        tabView.addView(getString(R.string.overview).createTab())
        tabs.forEachIndexed { index, item ->
            tabView.addView(item.bankName.createTab())
            if (item.isDefault == 1) tabView.setCurrentItem(index + 1)
        }
    }


    /**
     * The wanted height is the sum of all five children's heights plus margins. resolveSize caps
     * it under AT_MOST and ignores it under EXACTLY.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height =
            bankMenuGroup.measuredHeightWithMargins +
                    pieChartBanner.measuredHeightWithMargins +
                    systemNoticeGroup.measuredHeightWithMargins +
                    expenseListView.measuredHeightWithMargins +
                    emptyLayout.measuredHeightWithMargins
        setMeasuredDimension(
            widthMeasureSpec.exactlyMeasureSpec,
            View.resolveSize(height, heightMeasureSpec)
        )
    }

    /**
     * Children are placed top-down from the left edge. The empty view also hangs below the bank
     * menu but is centred horizontally, so it overlaps the banner's spot.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        bankMenuGroup.run {
            layout(
                startToStartOf(this@AnalysisLayout),
                topToTopOf(this@AnalysisLayout)
            )
        }
        systemNoticeGroup.run {
            layout(
                startToStartOf(this@AnalysisLayout),
                topToBottomOf(bankMenuGroup)
            )
        }
        pieChartBanner.run {
            layout(
                startToStartOf(this@AnalysisLayout),
                topToBottomOf(if (systemNoticeGroup.isVisible) systemNoticeGroup else bankMenuGroup),
            )
        }
        emptyLayout.run {
            layout(
                horizontalCenterOfView(this@AnalysisLayout),
                topToBottomOf(bankMenuGroup),
            )
        }
        // The list always sits directly below the banner, whether or not the banner is visible.
        expenseListView.layout(
            expenseListView.startToStartOf(this),
            expenseListView.topToBottomOf(pieChartBanner)
        )

    }

    /**
     * A null or empty list shows the empty view and hides the chart and the list, leaving models
     * unchanged. Otherwise it stores the list, fills the expense rows and hands the list to the
     * banner.
     */
    internal fun showResult(summaryResponse: SummaryResponse) {
        val billSortList = summaryResponse.billSortList
        if (billSortList.isNullOrEmpty()) {
            emptyLayout.visibility = View.VISIBLE
            pieChartBanner.visibility = View.GONE
            expenseListView.visibility = View.GONE
        } else {
            models = billSortList
            emptyLayout.visibility = View.GONE
            pieChartBanner.visibility = View.VISIBLE
            expenseListView.visibility = View.VISIBLE
            expenseListView.models = models
            pieChartBanner.showResult(models)
        }
        // Totals go to the banner in both branches, even when the banner is hidden.
        pieChartBanner.showAmt(summaryResponse.totalAmt, summaryResponse.transactionNum)
    }
}

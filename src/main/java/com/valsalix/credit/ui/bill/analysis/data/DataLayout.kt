/*
 * Shows a bill summary as a pie-chart banner above a non-scrolling list of spending categories, or
 * an empty view when there are no categories. The banner, list and empty view are created in that
 * order at construction and added as children. The list and banner start hidden and the empty view
 * starts visible. showResult switches their visibility and passes the same category list to both
 * the list adapter and the banner.
 */
package com.valsalix.credit.ui.bill.analysis.data

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.toast
import com.valsalix.bill.SummaryResponse
import com.valsalix.bill.SummaryResponse.BillSort
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.ui.bill.EmptyLayout
import com.valsalix.credit.ui.bill.analysis.PieChartBanner
import com.valsalix.credit.ui.notify.manager.NotifyManagerLayout.Header
import com.valsalix.credit.widget.ViewApi

//數據統計
@SuppressLint("ViewConstructor")
class DataLayout(context: Context, attrs: AttributeSet? = null) : CustomLayout(context, attrs) {

    /**
     * The banner stays hidden until showResult receives a non-empty category list.
     */
    private val pieChartBanner = PieChartBanner(context).apply {
        this@DataLayout.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
            setMargins(16.dp, 18.dp, 16.dp, 0)
        }
        visibility = View.GONE
    }

    private val expenseListView = RecyclerView(context).apply {
        this@DataLayout.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
            setMargins(16.dp, 13.dp, 16.dp, 0)
        }
        visibility = View.GONE
        setPadding(15.dp, 15.dp, 15.dp, 15.dp)
        setBackgroundResource(R.drawable.bg_shape_16)
        // Scrolling is off so the list grows to fit every row inside the parent. The divider is
        // registered only for the item_expenses row type, so the header row gets none.
        linear(scrollEnabled = false).divider {
            setColor(this@apply.getCompatColor(R.color.color15))
            addType(R.layout.item_expenses)
        }.setup {
            addType<Header> { R.layout.item_expenses_head }

            addType<BillSort> { R.layout.item_expenses }

            // Only category rows are bound; the header row shows its layout unchanged. For
            // example, amt 120.5 appears in tv3 as "120.5".
            onBind {
                if (itemViewType == R.layout.item_expenses) {
                    val data = getModel<BillSort>()
                    findView<TextView>(R.id.tv1).text = data.name
                    findView<TextView>(R.id.tv2).text = "${data.num}筆交易記錄"
                    findView<TextView>(R.id.tv3).text = data.amt.toString()
                }
            }

            onClick(R.id.item_expense) {
                context.toast("跳转详情")
            }
        }
        // The header is added once here, so it stays above the rows when models is replaced later.
        bindingAdapter.addHeader(Header(), animation = false)
    }

    private val emptyLayout = EmptyLayout(context).apply {
        this@DataLayout.addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(0, 90.dp, 0, 0)
        }
        visibility = View.VISIBLE
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        TODO("Not yet implemented")
    }

    internal fun showResult(summaryResponse: SummaryResponse) {
        val billSortList = summaryResponse.billSortList
        // A null list and an empty list are both treated as having no data.
        if (billSortList.isNullOrEmpty()) {
            emptyLayout.visibility = View.VISIBLE
            pieChartBanner.visibility = View.GONE
            expenseListView.visibility = View.GONE
        } else {
            emptyLayout.visibility = View.GONE
            pieChartBanner.visibility = View.VISIBLE
            expenseListView.visibility = View.VISIBLE
            //显示详情
            expenseListView.models = billSortList
            //饼图
            pieChartBanner.showResult(billSortList)
        }
        // This runs in both branches, so the total is set even when the banner is hidden.
        pieChartBanner.amtView.text = "HK$${summaryResponse.totalAmt}"
    }
}

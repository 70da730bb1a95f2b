/*
 * Shows the numbers 1 to 12 as month labels in a four-column grid held by one RecyclerView, which
 * init creates, adds as a child and binds; onLayout then places it at the positions returned by
 * startToStartOf and topToTopOf.
 */
package com.valsalix.credit.ui.bill.analysis

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.dividerSpace
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.widget.ViewApi

class MonthLayout(context: Context, attrs: AttributeSet? = null) : CustomLayout(context, attrs) {

    private val months = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)
    private val rvMonth: RecyclerView

    init {
        rvMonth = RecyclerView(context).apply {
            this@MonthLayout.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
            // Twelve items in four columns give three rows, spaced 19.dp apart.
            grid(4).dividerSpace(19.dp).setup {
                addType<Int>(R.layout.item_date)
                onBind {
                    // Each bound Int gets the 月 suffix, so 3 shows as "3月".
                    findView<TextView>(R.id.tv_date).text = "${getModel<Int>()}月"
                }
            }.models = months
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        rvMonth.layout(rvMonth.startToStartOf(this), rvMonth.topToTopOf(this))
    }

}

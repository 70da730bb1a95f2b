/*
 * Shows months 1 through 12 as a fixed four-column grid of three rows, each cell labelled with its
 * number and 月.
 */
package com.valsalix.credit.ui.bill.analysis

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.dividerSpace
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.dylanc.longan.dp
import com.valsalix.credit.R

class MonthFragment : Fragment(R.layout.layout_month) {

	private val months = (1..12).toList()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Scrolling is turned off, so all three rows must fit the layout's height. The 19dp gap is
		// cut to an int for dividerSpace.
		view.findViewById<RecyclerView>(R.id.rv_month).grid(4, scrollEnabled = false).dividerSpace(19.dp.toInt()).setup {
			addType<Int>(R.layout.item_date)
			onBind {
				// A model of 3 shows as "3月".
				findView<TextView>(R.id.tv_date).text = "${getModel<Int>()}月"
			}
		}.models = months
	}
}

/*
 * Feeds a pager exactly 30 pages. Each page is a new MonthFragment with no position passed in, so
 * all of them show the same months.
 */
package com.valsalix.credit.ui.bill.analysis

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class MonthAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
	override fun createFragment(position: Int): Fragment {
		return MonthFragment()
	}

	override fun getItemCount(): Int {
		return 30
	}
}

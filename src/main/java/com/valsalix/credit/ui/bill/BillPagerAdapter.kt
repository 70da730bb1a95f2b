/*
 * Supplies the two pages of the bill pager: position 0 is the analysis page, and every other
 * position is the payment page.
 */
package com.valsalix.credit.ui.bill

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.valsalix.credit.ui.bill.analysis.AnalysisFragment
import com.valsalix.credit.ui.bill.payment.PaymentFragment

class BillPagerAdapter(manager : FragmentManager) : FragmentStatePagerAdapter(manager) {
    override fun getItem(position: Int): Fragment {
        return if (position == 0) AnalysisFragment()
        else PaymentFragment()
    }

    override fun getCount(): Int {
        // Must match the positions handled by getItem; raising it would make every extra position
        // another payment page.
        return 2
    }
}

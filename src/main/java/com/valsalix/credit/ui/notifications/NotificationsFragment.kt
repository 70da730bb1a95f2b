/*
 * Builds a LoanLayout2 view and fills its view pager with two child fragments, the code-register
 * screen first and the code-login screen second, through a FragmentStatePagerAdapter on the child
 * fragment manager.
 */
package com.valsalix.credit.ui.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter

import com.valsalix.credit.ui.loan.LoanLayout2
import com.valsalix.credit.ui.login.register.login.CodeLoginFragment
import com.valsalix.credit.ui.login.register.register.CodeRegisterFragment

class NotificationsFragment : Fragment(){


    /**
     * The list is created once per fragment instance, and its order sets the page order: index 0
     * is register and index 1 is login. getItem hands back these same instances rather than new
     * ones.
     */
    val fragmentList = listOf<Fragment>(
        CodeRegisterFragment(),
        CodeLoginFragment()
    )


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = LoanLayout2(requireContext())
        layout.viewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                // The page count follows the list size, which is always 2 here.
                return fragmentList.size
            }

            override fun getItem(position: Int): Fragment {
                println("aaaaaaaaa getItem $position,${fragmentList[position]}")
                return fragmentList[position]
            }
        }

        return layout
    }
}

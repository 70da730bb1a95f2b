/*
 * Hosts the login/register screen and fills its pager with code login as page 0 and code register
 * as page 1. After the view is created, the navigation argument from is copied into the current
 * back stack entry's saved state under login_origin, where other destinations can read it. A
 * "toRegister" result sent back to this destination switches the pager to the register page.
 */
package com.valsalix.credit.ui.login.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter

import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.credit.findNavController
import com.valsalix.credit.naviBackArgs
import com.valsalix.credit.navArgs
import com.valsalix.credit.ui.login.register.login.CodeLoginFragment
import com.valsalix.credit.ui.login.register.register.CodeRegisterFragment

import me.jessyan.autosize.internal.CustomAdapt

@SensorsDataFragmentTitle(title = "Register_Login")
class RegisterLoginFragment : Fragment(), CustomAdapt {

    private val args: RegisterLoginFragmentArgs by navArgs()

    /**
     * AutoSize scales this screen against a design height of 812dp, because isBaseOnWidth returns
     * false.
     */
    override fun getSizeInDp(): Float {
        return 812F
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    private var layout: LoginRegisterLayout? = null

    private var from : String? = null

    /**
     * Both page fragments are created once per RegisterLoginFragment, and getItem returns these
     * same instances instead of new ones.
     */
    val fragmentList: List<Fragment> = listOf(CodeLoginFragment(), CodeRegisterFragment())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        layout = LoginRegisterLayout(requireContext()).apply {
            loginRegisterGroup.viewPager.adapter = object : FragmentStatePagerAdapter(
                this@RegisterLoginFragment.childFragmentManager
            ) {
                override fun getCount(): Int {
                    return fragmentList.size
                }

                override fun getItem(position: Int): Fragment {
                    return fragmentList[position]
                }

            }
        }
        // layout was assigned just above, so the non-null assertion holds here.
        return layout!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        from = args.from
        //传递返回参数login_origin
        findNavController()?.currentBackStackEntry?.savedStateHandle?.set("login_origin", from)

        // Any value delivered under "toRegister" moves the pager to index 1, the register page.
        // The value itself is ignored.
        naviBackArgs<String>("toRegister")?.observe(viewLifecycleOwner){
            layout?.loginRegisterGroup?.viewPager?.setCurrentItem(1)
        }
    }
}

/*
 * Hosts the duplicate-ID binding failure screen. It builds an IdBindingFailLayout and sends both
 * its close icon and the system back press to the shared back() helper. It also gives the layout a
 * ClickProxy, whose two methods back the screen's buttons. login leaves the screen and opens
 * register/login. reshoot leaves the screen and flags the screen underneath to retry.
 */
package com.valsalix.credit.ui.credit.fail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dylanc.longan.doOnBackPressed
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.base.NavManager
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.findNavController
import com.valsalix.credit.navigateUp
import com.valsalix.credit.ui.credit.back

@SensorsDataFragmentTitle(title = "eKYC_DuplicateID")
class IdBindingFailFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return IdBindingFailLayout(requireContext()).apply {
            click = ClickProxy()
            close = {
                back()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Makes the system back button behave the same as the close icon.
        doOnBackPressed { back() }
    }


    /**
     * Inner so its methods can call the fragment's navigateUp and findNavController extensions.
     */
    inner class ClickProxy {
        fun login() {
            navigateUp()
            NavManager.navigate(MobileNavigationDirections.toRegisterLogin())
        }

        /**
         * Order matters here. Popping first makes currentBackStackEntry the screen below, which
         * can then read "retry" from its SavedStateHandle. Setting the flag before navigateUp
         * would put it on this failure screen, which is about to be removed.
         */
        fun reshoot() {
            navigateUp()
            // Tells the screen now on top to retry.
            findNavController()?.currentBackStackEntry?.savedStateHandle?.set("retry", true)
        }
    }
}

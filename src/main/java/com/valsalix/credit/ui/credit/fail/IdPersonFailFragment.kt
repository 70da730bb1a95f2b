/*
 * Shows the face-mismatch failure screen, built in code as an IdPersonFailLayout instead of being
 * inflated from XML. The layout's close action and the system back key both call back(). The
 * reshoot button goes through ClickProxy, which leaves this screen and then flags the screen it
 * lands on with a "retry" entry.
 */
package com.valsalix.credit.ui.credit.fail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dylanc.longan.doOnBackPressed
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.credit.findNavController
import com.valsalix.credit.navigateUp
import com.valsalix.credit.ui.credit.back

@SensorsDataFragmentTitle(title = "eKYC_FacialNotMatched")
class IdPersonFailFragment : Fragment() {
    /**
     * Inner so that reshoot can reach this fragment's navigation helpers; onCreateView hands one
     * instance to the layout.
     */
    inner class ClickProxy {
        fun reshoot() {
            // This runs before the flag is set, so currentBackStackEntry is read only after this
            // screen is left. If the controller or entry is null, the flag is skipped without
            // error.
            navigateUp()
            // Ask the previous screen to run the capture again
            findNavController()?.currentBackStackEntry?.savedStateHandle?.set("retry", true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return IdPersonFailLayout(requireContext()).apply {
            click = ClickProxy()
            close = { back() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sends the system back key to the same back() as the layout's close action.
        doOnBackPressed { back() }
    }

}

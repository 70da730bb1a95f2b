/*
 * Shows the verification-failure screen. Both the layout's close action and the system back press
 * call the shared back() helper, so the screen is left the same way either way.
 */
package com.valsalix.credit.ui.credit.fail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dylanc.longan.doOnBackPressed
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.credit.ui.credit.back

/**
 * Gives Sensors Analytics the page title eKYC_VerifyFail for this fragment.
 */
@SensorsDataFragmentTitle(title = "eKYC_VerifyFail")
class VerFailFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return VerFailLayout(requireContext()).also {
            it.close = { back() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        doOnBackPressed { back() }
    }
}

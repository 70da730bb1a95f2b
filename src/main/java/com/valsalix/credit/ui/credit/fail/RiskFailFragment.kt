/*
 * Shows the failed-attempt screen, built in code as a RiskFailLayout. Its close action and the
 * system back key both call back(). Unlike the face-mismatch screen, it has no retry path.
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

@SensorsDataFragmentTitle(title = "eKYC_AttemptFail")
class RiskFailFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return RiskFailLayout(requireContext()).apply {
            close = { back() }
        }
    }

    /**
     * Back presses get the same handling as the close action.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        doOnBackPressed { back() }
    }

}

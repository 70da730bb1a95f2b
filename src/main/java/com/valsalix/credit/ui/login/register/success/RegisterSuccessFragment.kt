/*
 * Shows the registration-success screen. The fragment builds its view in code as a
 * RegisterSuccessLayout, and it ignores the container and the saved state.
 */
package com.valsalix.credit.ui.login.register.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle

/**
 * Sensors Data analytics reports this fragment under the given title string.
 */
@SensorsDataFragmentTitle(title = "Regiser_Success")
class RegisterSuccessFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): RegisterSuccessLayout {
        return RegisterSuccessLayout(requireContext())
    }
}

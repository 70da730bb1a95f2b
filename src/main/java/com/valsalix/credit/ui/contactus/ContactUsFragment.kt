/*
 * Shows the contact screen by returning a newly built ContactUsLayout as the fragment's view, with
 * no XML inflation.
 */
package com.valsalix.credit.ui.contactus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle

/**
 * 联系我们
 */
@SensorsDataFragmentTitle(title = "Contact_Us")
class ContactUsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws if the fragment is detached; onCreateView runs while attached.
        return ContactUsLayout(requireContext())
    }

}

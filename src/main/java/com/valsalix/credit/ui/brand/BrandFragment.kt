/*
 * Shows the brand page: the fragment builds its view in code as a BrandLayout, with no XML layout
 * and no saved state.
 */
package com.valsalix.credit.ui.brand

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle

@SensorsDataFragmentTitle(title = "About_CreFIT")
class BrandFragment : Fragment() {


    /**
     * Creates a new layout on every call, ignoring the inflater, the container and the saved
     * state.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = BrandLayout(requireContext())
}

/*
 * Shows the bank group list. onCreateView builds an ExemptLayout, keeps a reference to it and
 * returns it as the view. onViewCreated then subscribes to the shared view model's
 * bankGroupModels, and each list it emits replaces the models of the layout's list view. The
 * remaining lifecycle overrides call super first and then report the event to the Sensors Data
 * fragment tracker.
 */
package com.valsalix.credit.ui.bill.exempt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.drake.brv.utils.models
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ExemptFragment : Fragment() {

    /**
     * Scoped to the host activity, so every fragment in that activity gets this same instance and
     * the same data.
     */
    private val exemptViewModel: ExemptViewModel by activityViewModels()

    private var layout: ExemptLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = ExemptLayout(requireContext())
        this.layout = layout
        return layout
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed, and
        // the safe call skips the update while no layout is held.
        exemptViewModel.bankGroupModels.observe(viewLifecycleOwner) {
            layout?.exemptListView?.models = it
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}

/*
 * About screen fragment whose view is built in code, showing the installed app version and leading
 * to brand, conditions and contact pages. onCreateView creates an AboutLayout, fills appVersion
 * and gives it a ClickProxy, which maps a label to a navigation action sent through NavManager.
 * Each lifecycle override calls its super method first and then forwards the event to the
 * analytics fragment helper, with the screen title taken from the class annotation.
 */
package com.valsalix.credit.ui.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dylanc.longan.application
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.valsalix.base.NavManager
import com.valsalix.credit.R

@SensorsDataFragmentTitle(title = "About_Us")
class AboutFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return AboutLayout(requireContext()).apply {
            // Flags 0 request only basic package info for this app's own package; the text becomes
            // "V" plus versionName plus a trailing space.
            appVersion.text =
                "V${application.packageManager.getPackageInfo(application.packageName, 0).versionName} "
            clickProxy = ClickProxy()
        }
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
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    inner class ClickProxy {
        /**
         * Matching is by displayed text, so item must equal the string resource for the current
         * locale; unmatched values do nothing, and if two resources resolved to the same text the
         * first branch wins. getString needs the fragment attached, otherwise it throws
         * IllegalStateException.
         */
        fun onItemClick(item: String) {
            when (item) {
                getString(R.string.brand) -> {
                    NavManager.navigate(AboutFragmentDirections.actionToBrandFragment())
                }

                getString(R.string.conditions) -> {
                    NavManager.navigate(AboutFragmentDirections.actionToConditionsFragment())
                }

                getString(R.string.contact_us) -> {
                    NavManager.navigate(AboutFragmentDirections.actionToContactUsFragment())
                }
            }
        }
    }
}

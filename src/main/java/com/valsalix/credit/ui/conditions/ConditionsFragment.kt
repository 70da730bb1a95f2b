/*
 * Shows the terms-and-conditions screen and routes taps on its items to web pages. onCreateView
 * builds a ConditionsLayout and hands it a ClickProxy. The layout reports a tapped item's label
 * string back to the proxy. The proxy maps that label to an Apis URL and navigates to the web
 * destination through NavManager.
 */
package com.valsalix.credit.ui.conditions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R

@SensorsDataFragmentTitle(title = "TnC")
class ConditionsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ConditionsLayout(requireContext()).also {
            // The proxy is attached before the view is returned, so clicks that arrive after
            // creation always have a handler.
            it.clickProxy = ClickProxy()
        }
    }

    /**
     * This is an inner class so that it can call the fragment's getString. The fragment must
     * therefore still be attached when a click arrives, or getString throws.
     */
    inner class ClickProxy {
        fun onItemClick(item: String) {
            // Matching is done on localized text, so the item passed in must equal the label in
            // the current locale. For example, a string equal to
            // getString(R.string.privacy_policy_tatement) yields
            // actionToWeb(Apis.PRIVACY_AGREEMENT). If two labels resolve to the same text, the
            // first branch wins.
            val action = when (item) {
                getString(R.string.collect_personal) ->
                    MobileNavigationDirections.actionToWeb(
                        Apis.INFO_COLLECTION
                    )
                getString(R.string.usage_conditions) ->
                    MobileNavigationDirections.actionToWeb(
                        Apis.USER_POLICY
                    )
                getString(R.string.privacy_policy_tatement) ->
                    MobileNavigationDirections.actionToWeb(
                        Apis.PRIVACY_AGREEMENT
                    )
                getString(R.string.conditions_loan) ->
                    MobileNavigationDirections.actionToWeb(
                        Apis.PUB_CREDIT
                    )
                getString(R.string.borrower_declaration) ->
                    MobileNavigationDirections.actionToWeb(
                        Apis.BORROWER_DECLARATION
                    )
                getString(R.string.terms_conditions) ->
                    MobileNavigationDirections.actionToWeb(
                        Apis.PALBMS
                    )
                getString(R.string.online_service_conditions) ->
                    MobileNavigationDirections.actionToWeb(
                        Apis.ONLINE_SERVICE
                    )
                else -> null
            }
            // Unrecognised labels produce no action and are silently ignored.
            if (null != action) NavManager.navigate(action)
        }
    }
}

/*
 * Shows a SwitchLanguageLayout whose clicks reach ClickProxy. ClickProxy applies the chosen locale
 * across the app and then sends UpdateLanguage to LanguageFeature. The lifecycle and visibility
 * overrides each call the superclass first and then forward the same event to the Sensors Data
 * FragmentTrackHelper. This tracks the page under the title Language_Setting.
 */
package com.valsalix.credit.ui.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.valsalix.config.LanguageFeature
import java.util.Locale

@SensorsDataFragmentTitle(title = "Language_Setting")
class SwitchLanguageFragment : Fragment() {

    /**
     * Built on first use, which is the first language switch, and owned by this fragment instance
     * alone.
     */
    private val languageFeature by lazy { LanguageFeature() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return SwitchLanguageLayout(requireContext()).apply {
            // The layout calls back through this proxy. Being an inner class, it reaches this
            // fragment's languageFeature.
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

    @Suppress("DEPRECATION")
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    inner class ClickProxy {

        fun switchLanguage(locale: Locale) {
            // Only the language code is kept, so any country or script is dropped: a Locale for
            // en-US becomes the tag en.
            val appLocale: LocaleListCompat = LocaleListCompat.forLanguageTags(locale.language)
            // AppCompat applies this locale list to the whole app, which can recreate started
            // activities. The wish is sent only after the new locale is set.
            AppCompatDelegate.setApplicationLocales(appLocale)
            languageFeature.accept(LanguageFeature.Wish.UpdateLanguage)
        }
    }
}

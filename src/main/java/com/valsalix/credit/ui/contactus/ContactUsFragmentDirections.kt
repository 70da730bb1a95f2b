/*
 * Gives the contact screen its navigation actions by forwarding each call to
 * MobileNavigationDirections with the same arguments. Destinations and argument handling therefore
 * live there, and this class adds only default values.
 */
package com.valsalix.credit.ui.contactus

import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections

/**
 * The private constructor blocks instances, so only the companion functions are used.
 */
class ContactUsFragmentDirections private constructor() {
    companion object {

        /**
         * Defaults are applied here before forwarding. A caller that omits url sends an empty
         * string, and an omitted from sends "unknown" or "", depending on the function.
         */
        fun actionToWeb(
            url: String = ""
        ): NavDirections = MobileNavigationDirections.actionToWeb(url)

        fun launcherCredit(
            url: String = ""
        ): NavDirections = MobileNavigationDirections.launcherCredit(url)

        fun toBiometricLogin(
            from: String = "unknown"
        ): NavDirections = MobileNavigationDirections.toBiometricLogin(from)

        /**
         * account is the only nullable argument, and a null is forwarded as given.
         */
        fun toPasswordLogin(
            account: String? = "",
            from: String = "unknown"
        ): NavDirections = MobileNavigationDirections.toPasswordLogin(account, from)

        fun toRegisterLogin(
            from: String = ""
        ): NavDirections = MobileNavigationDirections.toRegisterLogin(from)

        fun actionToExemptFragment(): NavDirections = MobileNavigationDirections.actionToExemptFragment()

        fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

        fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

        fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

        fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

        fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

        fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

        fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
    }
}

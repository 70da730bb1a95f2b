/*
 * Lists the navigation destinations that can be reached from ExemptFragment. Each method forwards
 * to the factory of the same name on MobileNavigationDirections and passes its arguments through
 * unchanged. The private constructor leaves the companion object as the only way in.
 */
package com.valsalix.credit.ui.bill.exempt

import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections

class ExemptFragmentDirections private constructor() {
    companion object {
        fun actionToExemptFragment(): NavDirections = MobileNavigationDirections.actionToExemptFragment()

        fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

        fun actionToWeb(url: String = ""): NavDirections = MobileNavigationDirections.actionToWeb(url)

        fun launcherCredit(url: String = ""): NavDirections = MobileNavigationDirections.launcherCredit(url)

        fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

        /**
         * from defaults to "unknown" here and in toPasswordLogin, but toRegisterLogin uses a
         * different default, so callers that omit it send different values.
         */
        fun toBiometricLogin(from: String = "unknown"): NavDirections = MobileNavigationDirections.toBiometricLogin(from)

        fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

        fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

        fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

        /**
         * account is nullable and is passed on exactly as given, null included.
         */
        fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections = MobileNavigationDirections.toPasswordLogin(account, from)

        fun toRegisterLogin(from: String = ""): NavDirections = MobileNavigationDirections.toRegisterLogin(from)

        fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

        fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
    }
}

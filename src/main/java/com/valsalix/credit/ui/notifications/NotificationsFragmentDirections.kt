/*
 * Exposes the MobileNavigationDirections actions under this screen's own name. Each companion
 * function passes its arguments through unchanged and returns the resulting NavDirections, ready
 * to give to a NavController.
 */
package com.valsalix.credit.ui.notifications

import androidx.navigation.NavDirections

import com.valsalix.credit.MobileNavigationDirections

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class NotificationsFragmentDirections private constructor() {
    companion object {
        fun actionToExemptFragment(): NavDirections = MobileNavigationDirections.actionToExemptFragment()

        fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

        /**
         * A call with no argument sends an empty url. launcherCredit uses the same empty default.
         */
        fun actionToWeb(url: String = ""): NavDirections = MobileNavigationDirections.actionToWeb(url)

        fun launcherCredit(url: String = ""): NavDirections = MobileNavigationDirections.launcherCredit(url)

        fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

        /**
         * When no caller is given, the origin is recorded as "unknown". toPasswordLogin uses the
         * same default for its from argument.
         */
        fun toBiometricLogin(from: String = "unknown"): NavDirections = MobileNavigationDirections.toBiometricLogin(from)

        fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

        fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

        fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

        /**
         * The account is nullable and defaults to an empty string, so callers may pass either
         * value.
         */
        fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections = MobileNavigationDirections.toPasswordLogin(account,from)

        fun toRegisterLogin(from: String = ""): NavDirections = MobileNavigationDirections.toRegisterLogin(from)

        fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

        fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
    }
}

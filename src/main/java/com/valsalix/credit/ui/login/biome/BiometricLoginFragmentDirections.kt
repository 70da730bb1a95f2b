/*
 * Lists the navigation targets reachable from the biometric login screen. Every function forwards
 * its arguments unchanged to the function of the same name on MobileNavigationDirections and
 * returns the NavDirections it gives back.
 */
package com.valsalix.credit.ui.login.biome

import androidx.navigation.NavDirections

import com.valsalix.credit.MobileNavigationDirections

/**
 * The private constructor means no instances are made, so the companion object is the only entry
 * point.
 */
class BiometricLoginFragmentDirections private constructor() {
    companion object {
        /**
         * The url defaults to an empty string so callers may omit it, and it is passed on without
         * any check.
         */
        fun launcherCredit(url: String = ""): NavDirections =
            MobileNavigationDirections.launcherCredit(url)

        fun actionToWeb(url: String = ""): NavDirections =
            MobileNavigationDirections.actionToWeb(url)

        fun toBiometricLogin(from: String = "unknown"): NavDirections =
            MobileNavigationDirections.toBiometricLogin(from)

        /**
         * The account may be null and defaults to an empty string, while from cannot be null and
         * defaults to "unknown", as in PasswordLoginFragmentArgs.
         */
        fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
            MobileNavigationDirections.toPasswordLogin(account, from)

        fun actionToExemptFragment(): NavDirections =
            MobileNavigationDirections.actionToExemptFragment()

        fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

        fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

        fun toRegisterLogin(from: String = ""): NavDirections =
            MobileNavigationDirections.toRegisterLogin(from)

        fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

        fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

        fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

        fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()

        fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()
    }
}

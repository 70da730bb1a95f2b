/*
 * Lists the navigation targets reachable from the password login screen. Only
 * actionToForgotFragment is built here: it wraps R.id.actionToForgotFragment in an
 * ActionOnlyNavDirections, which carries no arguments. Every other function forwards its arguments
 * unchanged to MobileNavigationDirections, in the same set the biometric login screen offers.
 */
package com.valsalix.credit.ui.login.password

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R

/**
 * The private constructor means no instances are made, so the companion object is the only entry
 * point.
 */
class PasswordLoginFragmentDirections private constructor() {
    companion object {
        fun actionToForgotFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.actionToForgotFragment)

        fun launcherCredit(url: String = ""): NavDirections =
            MobileNavigationDirections.launcherCredit(url)

        fun actionToWeb(url: String = ""): NavDirections =
            MobileNavigationDirections.actionToWeb(url)

        fun toBiometricLogin(from: String = "unknown"): NavDirections =
            MobileNavigationDirections.toBiometricLogin(from)

        /**
         * These defaults match those of PasswordLoginFragmentArgs: an empty account and "unknown"
         * for from.
         */
        fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
            MobileNavigationDirections.toPasswordLogin(account, from)

        fun actionToExemptFragment(): NavDirections =
            MobileNavigationDirections.actionToExemptFragment()

        fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

        fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

        /**
         * Here from defaults to an empty string, not to "unknown" as in the two login targets.
         */
        fun toRegisterLogin(from: String = ""): NavDirections =
            MobileNavigationDirections.toRegisterLogin(from)

        fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

        fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

        fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

        fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()

        fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()
    }
}

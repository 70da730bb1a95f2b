/*
 * Exposes the app-wide navigation actions under this screen's own directions class. Each function
 * returns the NavDirections built by the MobileNavigationDirections function of the same name,
 * with its arguments passed through unchanged. The class cannot be instantiated, so callers use
 * only the companion functions.
 */
package com.valsalix.credit.ui.loan.kkc

import androidx.navigation.NavDirections

import com.valsalix.credit.MobileNavigationDirections

class KKCFragmentDirections private constructor() {
  companion object {
    fun actionToExemptFragment(): NavDirections = MobileNavigationDirections.actionToExemptFragment()

    fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    fun actionToWeb(url: String = ""): NavDirections = MobileNavigationDirections.actionToWeb(url)

    fun launcherCredit(url: String = ""): NavDirections = MobileNavigationDirections.launcherCredit(url)

    fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    /**
     * When the caller gives no origin, "unknown" is passed on as from, whereas the register route
     * defaults to an empty string.
     */
    fun toBiometricLogin(from: String = "unknown"): NavDirections = MobileNavigationDirections.toBiometricLogin(from)

    fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    /**
     * account accepts null as well as a string and defaults to an empty string; whichever value
     * arrives is forwarded as given.
     */
    fun toPasswordLogin(account: String? = "", from: String = "unknown"):
        NavDirections = MobileNavigationDirections.toPasswordLogin(account, from)

    fun toRegisterLogin(from: String = ""): NavDirections = MobileNavigationDirections.toRegisterLogin(from)

    fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
  }
}

/*
 * Forwards each app-wide navigation action for this screen to MobileNavigationDirections and
 * returns its NavDirections without changing anything. No state is kept. Because the constructor
 * is private, only the companion's functions are used. The defaults come from the shared actions:
 * blank url, "unknown" or blank from, and an account that may be null but defaults to an empty
 * string.
 */
package com.valsalix.credit.ui.credit.fail

import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections

class RiskFailFragmentDirections private constructor() {
  companion object {
    fun actionToExemptFragment(): NavDirections =
        MobileNavigationDirections.actionToExemptFragment()

    fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    fun actionToWeb(url: String = ""): NavDirections =
        MobileNavigationDirections.actionToWeb(url)

    fun launcherCredit(url: String = ""): NavDirections =
        MobileNavigationDirections.launcherCredit(url)

    fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)

    fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    /**
     * The account stays nullable here, and a null value is forwarded to the shared action as it
     * is.
     */
    fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

    fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)

    fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
  }
}

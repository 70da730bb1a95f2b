/*
 * Gives this screen's navigation actions. Each one forwards to the matching global action in
 * MobileNavigationDirections, so the targets and arguments are defined there. The private
 * constructor leaves the companion functions as the only way in. Default arguments mirror the
 * global ones: an empty url, "unknown" as the origin for the login screens, and an empty origin
 * for registration.
 */
package com.valsalix.credit.ui.password.set

import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections

class SetPasswordFragmentDirections private constructor() {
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
     * account may be null, but its default is an empty string.
     */
    fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

    fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)

    fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
  }
}

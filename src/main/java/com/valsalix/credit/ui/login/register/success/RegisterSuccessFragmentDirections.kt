/*
 * Exposes the navigation actions available from the registration-success screen. Each function
 * forwards its arguments unchanged to the function of the same name in MobileNavigationDirections,
 * so destinations and argument handling are defined there. The private constructor blocks
 * instances, so calls go through the companion object.
 */
package com.valsalix.credit.ui.login.register.success

import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections

class RegisterSuccessFragmentDirections private constructor() {
  companion object {
    fun actionToExemptFragment(): NavDirections = MobileNavigationDirections.actionToExemptFragment()

    fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    /**
     * When callers omit from, it defaults to "unknown", as in toPasswordLogin.
     */
    fun toBiometricLogin(from: String = "unknown"): NavDirections = MobileNavigationDirections.toBiometricLogin(from)

    fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    /**
     * account is nullable, so callers may pass null explicitly instead of taking the default.
     */
    fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

    fun toRegisterLogin(from: String = ""): NavDirections = MobileNavigationDirections.toRegisterLogin(from)

    fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()

    /**
     * RegisterSuccessLayout passes Apis.CREDIT_URL to the MobileNavigationDirections version of
     * this action directly.
     */
    fun launcherCredit(
        url: String = ""
    ): NavDirections = MobileNavigationDirections.launcherCredit(url)

    fun actionToWeb(
        url: String = ""
    ): NavDirections = MobileNavigationDirections.actionToWeb(url)
  }
}

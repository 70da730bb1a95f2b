/*
 * Exposes the navigation actions reachable from the add-password screen. Each function forwards
 * its arguments unchanged to the matching MobileNavigationDirections function and returns that
 * NavDirections.
 */
package com.valsalix.credit.ui.password.add

import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections

class AddPasswordFragmentDirections private constructor() {
  companion object {
    fun actionToExemptFragment(): NavDirections = MobileNavigationDirections.actionToExemptFragment()

    fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    /**
     * The url defaults to an empty string when the caller gives none, and launcherCredit uses the
     * same default.
     */
    fun actionToWeb(url: String = ""): NavDirections = MobileNavigationDirections.actionToWeb(url)

    fun launcherCredit(url: String = ""): NavDirections = MobileNavigationDirections.launcherCredit(url)

    fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    /**
     * The from argument defaults to "unknown" here and in toPasswordLogin, while toRegisterLogin
     * defaults it to an empty string.
     */
    fun toBiometricLogin(from: String = "unknown"): NavDirections = MobileNavigationDirections.toBiometricLogin(from)

    fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    /**
     * account is nullable but defaults to an empty string, so null is forwarded only when a caller
     * passes it explicitly.
     */
    fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections = MobileNavigationDirections.toPasswordLogin(account, from)

    fun toRegisterLogin(from: String = ""): NavDirections = MobileNavigationDirections.toRegisterLogin(from)

    fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
  }
}

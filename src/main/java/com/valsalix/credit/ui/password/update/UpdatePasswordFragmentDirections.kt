/*
 * Exposes this screen's navigation actions. Every function forwards its arguments unchanged to the
 * matching MobileNavigationDirections call and returns that NavDirections.
 */
package com.valsalix.credit.ui.password.update

import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections

/**
 * The private constructor leaves the companion functions as the only entry points.
 */
class UpdatePasswordFragmentDirections private constructor() {
  companion object {
    fun actionToExemptFragment(): NavDirections =
        MobileNavigationDirections.actionToExemptFragment()

    fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    fun actionToWeb(url: String = ""): NavDirections = MobileNavigationDirections.actionToWeb(url)

    fun launcherCredit(url: String = ""): NavDirections =
        MobileNavigationDirections.launcherCredit(url)

    fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)

    fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    /**
     * account is nullable with an empty default. from defaults to "unknown" as in
     * toBiometricLogin, while toRegisterLogin defaults it to an empty string.
     */
    fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

    fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)

    fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
  }
}

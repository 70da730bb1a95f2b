/*
 * Exposes the global navigation actions under this screen's name. Each function forwards its
 * arguments unchanged to MobileNavigationDirections and returns that NavDirections.
 */
package com.valsalix.credit.ui.setting.delete

import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
class DeleteAccountFragmentDirections private constructor() {
  companion object {
    fun actionToExemptFragment(): NavDirections = MobileNavigationDirections.actionToExemptFragment(
        )

    fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    /**
     * An omitted url is passed on as an empty string, not null.
     */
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
     * account accepts null and defaults to empty, and from defaults to "unknown", as in
     * toBiometricLogin.
     */
    fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

    /**
     * Here from defaults to an empty string, unlike the two login actions that default to
     * "unknown".
     */
    fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)

    fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
  }
}

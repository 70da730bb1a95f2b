/*
 * Gives the config screen named navigation targets: each factory in the companion delegates to the
 * same-named MobileNavigationDirections call and returns its NavDirections unchanged, so targets
 * and argument handling live in the shared graph. The private constructor leaves the companion as
 * the only entry point, and defaults let callers omit arguments; for example, toBiometricLogin()
 * passes from as "unknown".
 */
package com.valsalix.credit.ui.config

import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections

class ConfigFragmentDirections private constructor() {
  public companion object {
    public fun launcherCredit(url: String = ""): NavDirections =
        MobileNavigationDirections.launcherCredit(url)

    public fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    public fun actionToWeb(url: String = ""): NavDirections =
        MobileNavigationDirections.actionToWeb(url)

    public fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    public fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()

    public fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    public fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    public fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    public fun actionToExemptFragment(): NavDirections =
        MobileNavigationDirections.actionToExemptFragment()

    public fun toAboutCrefit(): NavDirections =
        MobileNavigationDirections.toAboutCrefit()

    public fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)

    /**
     * account is nullable and defaults to an empty string, while from defaults to "unknown"; both
     * are forwarded in that order.
     */
    public fun toPasswordLogin(account: String? = "", from: String = "unknown"):
        NavDirections = MobileNavigationDirections.toPasswordLogin(account, from)

    public fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)
  }
}

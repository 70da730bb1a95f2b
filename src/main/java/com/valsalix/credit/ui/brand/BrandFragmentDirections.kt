/*
 * Exposes navigation actions for the brand screen as static-style calls on a companion object.
 * Every method passes straight through to the matching global action in
 * MobileNavigationDirections, so the brand screen uses the same destinations as the rest of the
 * app. The private constructor means callers only use the companion functions.
 */
package com.valsalix.credit.ui.brand

import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections

class BrandFragmentDirections private constructor() {
  companion object {
    public fun actionToExemptFragment(): NavDirections =
        MobileNavigationDirections.actionToExemptFragment()

    public fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    /**
     * With no argument, an empty url is passed on to the web destination.
     */
    public fun actionToWeb(url: String = ""): NavDirections =
        MobileNavigationDirections.actionToWeb(url)

    public fun launcherCredit(url: String = ""): NavDirections =
        MobileNavigationDirections.launcherCredit(url)

    public fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    /**
     * The source of a biometric login defaults to "unknown" when the caller gives none.
     */
    public fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)

    public fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    public fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    public fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    /**
     * The account may be null as well as the empty-string default, and the null is forwarded
     * unchanged.
     */
    public fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

    public fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)

    public fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    public fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
  }
}

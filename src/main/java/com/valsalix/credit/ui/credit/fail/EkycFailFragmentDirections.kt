/*
 * Exposes, as companion-object factories, the navigation actions available from the eKYC failure
 * screen. Each one forwards its arguments unchanged to the same-named function of
 * MobileNavigationDirections, so changing a route there changes it here too.
 */
package com.valsalix.credit.ui.credit.fail

import androidx.`annotation`.CheckResult
import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections

/**
 * The private constructor leaves the companion functions as the only way to use this type.
 */
class EkycFailFragmentDirections private constructor() {
  companion object {
    /**
     * CheckResult flags calls whose returned NavDirections is discarded, since building one does
     * not navigate until it is handed to a NavController.
     */
    @CheckResult
    public fun actionToExemptFragment(): NavDirections =
        MobileNavigationDirections.actionToExemptFragment()

    @CheckResult
    public fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    @CheckResult
    public fun actionToWeb(url: String = ""): NavDirections = MobileNavigationDirections.actionToWeb(url)

    @CheckResult
    public fun launcherCredit(url: String = ""): NavDirections =
        MobileNavigationDirections.launcherCredit(url)

    @CheckResult
    public fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    @CheckResult
    public fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)

    @CheckResult
    public fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    @CheckResult
    public fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    @CheckResult
    public fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    /**
     * account may be null, though its default is an empty string; both arguments pass through as
     * given.
     */
    @CheckResult
    public fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

    @CheckResult
    public fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)

    @CheckResult
    public fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    @CheckResult
    public fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
  }
}

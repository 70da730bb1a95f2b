/*
 * Gives the bill screen its navigation actions, each one passed straight through to the app-wide
 * MobileNavigationDirections so that every destination is defined in one place. The private
 * constructor means callers only ever use the companion functions.
 */
package com.valsalix.credit.ui.bill

import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections

class BillFragmentDirections private constructor() {
  companion object {
    public fun actionToExemptFragment(): NavDirections =
        MobileNavigationDirections.actionToExemptFragment()

    public fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    /**
     * The url defaults to an empty string when no page address is supplied, and launcherCredit
     * uses the same default.
     */
    public fun actionToWeb(url: String = ""): NavDirections = MobileNavigationDirections.actionToWeb(url)

    public fun launcherCredit(url: String = ""): NavDirections =
        MobileNavigationDirections.launcherCredit(url)

    public fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    /**
     * The from argument defaults to "unknown", and toPasswordLogin uses the same default.
     */
    public fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)

    public fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    public fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    public fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    /**
     * The account is nullable and defaults to an empty string. Both arguments are forwarded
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

/*
 * Gives the conditions screen its navigation actions through a companion object whose functions
 * each delegate to MobileNavigationDirections. This screen therefore shares the app-wide
 * destinations, and the default argument values below are the ones the callers get. No instance
 * can be created, because the constructor is private.
 */
package com.valsalix.credit.ui.conditions

import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections

class ConditionsFragmentDirections private constructor() {
  companion object {
    public fun actionToExemptFragment(): NavDirections =
        MobileNavigationDirections.actionToExemptFragment()

    public fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    /**
     * Calling this without a url forwards an empty string as the web page address.
     */
    public fun actionToWeb(url: String = ""): NavDirections =
        MobileNavigationDirections.actionToWeb(url)

    public fun launcherCredit(url: String = ""): NavDirections =
        MobileNavigationDirections.launcherCredit(url)

    public fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    /**
     * A biometric login opened from here is tagged "unknown" unless a source is supplied.
     */
    public fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)

    public fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    public fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    public fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    /**
     * Both arguments have defaults: account is nullable and defaults to empty, and from defaults
     * to "unknown".
     */
    public fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

    /**
     * A registration login's source defaults to an empty string, unlike the "unknown" default used
     * for the other logins.
     */
    public fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)

    public fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    public fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
  }
}

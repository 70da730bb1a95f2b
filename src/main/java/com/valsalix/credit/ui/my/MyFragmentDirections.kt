/*
 * Collects the navigation actions the "my" screen can fire as NavDirections factories on a
 * companion object, with a private constructor so the class itself is never created. Most calls
 * forward to the matching MobileNavigationDirections function. Two of them, actionToSetting and
 * actionToAboutFragment, build ActionOnlyNavDirections from a local action id instead.
 */
package com.valsalix.credit.ui.my

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R

class MyFragmentDirections private constructor() {
  companion object {
    public fun actionToExemptFragment(): NavDirections = MobileNavigationDirections.actionToExemptFragment()

    public fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    public fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    public fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    public fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    public fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()

    public fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    public fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    /**
     * Carries only the action id, with no arguments.
     */
    public fun actionToSetting(): NavDirections = ActionOnlyNavDirections(R.id.actionToSetting)

    /**
     * The url defaults to an empty string when the caller gives none.
     */
    public fun actionToWeb(url: String = ""): NavDirections =
        MobileNavigationDirections.actionToWeb(url)

    public fun launcherCredit(url: String = ""): NavDirections =
        MobileNavigationDirections.launcherCredit(url)

    public fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)

    /**
     * The account may be null and defaults to an empty string, and from defaults to "unknown".
     */
    public fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

    public fun actionToAboutFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_aboutFragment)

    /**
     * The from parameter defaults to "unknown", unlike toRegisterLogin, whose default is an empty
     * string.
     */
    public fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)
  }
}

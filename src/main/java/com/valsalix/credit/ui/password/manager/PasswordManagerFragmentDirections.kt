/*
 * Creates the NavDirections used to leave the password manager screen. Thirteen of the fifteen
 * factories pass their arguments unchanged to the shared MobileNavigationDirections global
 * actions. Only toAddPassword and toChangePassword build ActionOnlyNavDirections from this
 * screen's own action ids, and those carry no arguments.
 */
package com.valsalix.credit.ui.password.manager

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R

/**
 * The private constructor means the class is never instantiated, so callers use the companion
 * functions only.
 */
class PasswordManagerFragmentDirections private constructor() {
  companion object {
    public fun actionToExemptFragment(): NavDirections =
        MobileNavigationDirections.actionToExemptFragment()

    public fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    public fun actionToWeb(url: String = ""): NavDirections = MobileNavigationDirections.actionToWeb(
        url
    )

    public fun launcherCredit(url: String = ""): NavDirections =
        MobileNavigationDirections.launcherCredit(url)

    public fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    /**
     * This is a local action rather than a global one, so it works only while the current
     * destination defines R.id.toAddPassword.
     */
    public fun toAddPassword(): NavDirections = ActionOnlyNavDirections(R.id.toAddPassword)

    public fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)

    public fun toChangePassword(): NavDirections = ActionOnlyNavDirections(R.id.toChangePassword)

    public fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    public fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    public fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    /**
     * The account argument may be null or left at its empty default, and from falls back to
     * "unknown" when the caller gives no source.
     */
    public fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

    public fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)

    public fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    public fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
  }
}

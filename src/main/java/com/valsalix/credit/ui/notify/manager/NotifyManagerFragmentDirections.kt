/*
 * Forwards each navigation action to MobileNavigationDirections, so the notify manager screen gets
 * a ready NavDirections for a NavController without declaring its own copies of these graph-wide
 * actions.
 */
package com.valsalix.credit.ui.notify.manager

import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections

/**
 * The private constructor stops callers from creating an instance, so every call goes through the
 * companion object.
 */
class NotifyManagerFragmentDirections private constructor() {
  companion object {
    public fun launcherCredit(url: String = ""): NavDirections =
        MobileNavigationDirections.launcherCredit(url)

    public fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    /**
     * account accepts null as well as a string and defaults to an empty string, while from
     * defaults to "unknown". Both values are passed through unchanged.
     */
    public fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

    public fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()

    public fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    public fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    public fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    public fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    public fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)

    public fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)

    public fun actionToExemptFragment(): NavDirections =
        MobileNavigationDirections.actionToExemptFragment()

    public fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    public fun actionToWeb(url: String = ""): NavDirections = MobileNavigationDirections.actionToWeb(url)
  }
}

/*
 * Navigation direction factories for the about screen. Three functions build argument-free actions
 * to the brand, conditions and contact pages from their action ids; every other function forwards
 * to MobileNavigationDirections with the arguments it received. Callers pass the returned
 * NavDirections to a navigator such as NavManager.navigate.
 */
package com.valsalix.credit.ui.about

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R

/**
 * The private constructor leaves the companion functions as the only way in; no instance is ever
 * created.
 */
public class AboutFragmentDirections private constructor() {
  public companion object {
    public fun toAboutCrefit(): NavDirections =
        MobileNavigationDirections.toAboutCrefit()

    /**
     * When omitted, url is the empty string, passed on unchanged.
     */
    public fun actionToWeb(url: String = ""): NavDirections =
        MobileNavigationDirections.actionToWeb(url)

    public fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    /**
     * ActionOnlyNavDirections carries just the action id, so the destination receives an empty
     * argument bundle.
     */
    public fun actionToBrandFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_brandFragment)

    public fun actionToConditionsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_conditionsFragment)

    public fun actionToContactUsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_contactUsFragment)

    public fun launcherCredit(url: String = ""): NavDirections =
        MobileNavigationDirections.launcherCredit(url)

    public fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)

    /**
     * account may be null and from falls back to "unknown", as in toBiometricLogin; neither is
     * checked here before forwarding.
     */
    public fun toPasswordLogin(account: String? = "", from: String = "unknown"):
        NavDirections = MobileNavigationDirections.toPasswordLogin(account, from)

    public fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)

    public fun actionToExemptFragment(): NavDirections =
        MobileNavigationDirections.actionToExemptFragment()

    public fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    public fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    public fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    public fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    public fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
  }
}

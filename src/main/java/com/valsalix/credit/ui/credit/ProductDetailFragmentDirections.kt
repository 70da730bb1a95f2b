/*
 * Supplies the product detail screen's navigation targets as NavDirections objects. Most functions
 * forward to MobileNavigationDirections and pass their arguments through with the same defaults.
 * The last two build ActionOnlyNavDirections from action ids in R. Nothing here holds state, so
 * each call returns a new object that is ready to hand to navigation.
 */
package com.valsalix.credit.ui.credit

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R

/**
 * The private constructor means only the companion's functions are used and the class itself is
 * never instantiated.
 */
class ProductDetailFragmentDirections private constructor() {
  public companion object {
    public fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    public fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    public fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    public fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()

    public fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    public fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)

    public fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    public fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    public fun actionToWeb(url: String = ""): NavDirections =
        MobileNavigationDirections.actionToWeb(url)

    public fun actionToExemptFragment(): NavDirections =
        MobileNavigationDirections.actionToExemptFragment()

    public fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)

    /**
     * The account may be null, while its default is an empty string; the from value falls back to
     * "unknown".
     */
    public fun toPasswordLogin(account: String? = "", from: String = "unknown"):
        NavDirections = MobileNavigationDirections.toPasswordLogin(account, from)

    public fun launcherCredit(url: String = ""): NavDirections =
        MobileNavigationDirections.launcherCredit(url)

    /**
     * An action-only direction carries no arguments, so the target fragment gets an empty argument
     * bundle.
     */
    public fun actionProductDetailFragmentToIdBindingFailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_productDetailFragment_to_idBindingFailFragment)

    public fun actionProductDetailFragmentToVerFailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_productDetailFragment_to_verFailFragment)
  }
}

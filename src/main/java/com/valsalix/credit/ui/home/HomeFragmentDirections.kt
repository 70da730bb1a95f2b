/*
 * Builds NavDirections for leaving the home screen. One action is local to home and packs a url
 * into a Bundle. Every other factory forwards to MobileNavigationDirections with its arguments
 * unchanged. The private constructor leaves the companion as the only entry point.
 */
package com.valsalix.credit.ui.home

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R

class HomeFragmentDirections private constructor() {
  /**
   * Being a data class, two actions with the same url compare equal.
   */
  private data class ActionNavigationHomeToProductDetailFragment(
    public val url: String = ""
  ) : NavDirections {
    public override val actionId: Int = R.id.action_navigation_home_to_productDetailFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        return result
      }
  }

  public companion object {
    /**
     * With no url given, the Bundle still carries an empty url string.
     */
    public fun actionNavigationHomeToProductDetailFragment(url: String = ""): NavDirections =
        ActionNavigationHomeToProductDetailFragment(url)

    public fun actionToExemptFragment(): NavDirections =
        MobileNavigationDirections.actionToExemptFragment()

    public fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    public fun actionToWeb(url: String = ""): NavDirections =
        MobileNavigationDirections.actionToWeb(url)

    public fun launcherCredit(url: String = ""): NavDirections =
        MobileNavigationDirections.launcherCredit(url)

    public fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    /**
     * from falls back to "unknown" when the caller names no origin.
     */
    public fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)

    public fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    public fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    public fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    /**
     * account may be null and defaults to an empty string.
     */
    public fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

    /**
     * Here from defaults to an empty string, not the "unknown" used by the login factories above.
     */
    public fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)

    public fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    public fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
  }
}

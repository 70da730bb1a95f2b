/*
 * Builds NavDirections objects for the destinations that can be reached from the reset screen.
 * Only actionTopasswordLoginFragment has its own implementation here. Every other factory
 * delegates to MobileNavigationDirections with the same default values.
 */
package com.valsalix.credit.ui.password.reset

import android.os.Bundle

import androidx.navigation.NavDirections

import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R

/**
 * The private constructor means this class is used only through the factory functions in its
 * companion.
 */
class ResetPasswordFragmentDirections private constructor() {
  /**
   * Private so that callers get it only as NavDirections; as a data class, two instances with the
   * same account and from compare equal.
   */
  private data class ActionTopasswordLoginFragment(
    val account: String? = "",
    val from: String = "unknown"
  ) : NavDirections {
    /**
     * Resource id of the navigation action that is looked up when this direction is followed.
     */
    override val actionId: Int = R.id.actionTopasswordLoginFragment

    /**
     * Rebuilt on every read, and both values are always written, so a null account is stored as a
     * null string under the account key.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("account", this.account)
        result.putString("from", this.from)
        return result
      }
  }

  companion object {
    fun actionTopasswordLoginFragment(account: String? = "", from: String = "unknown"):
        NavDirections = ActionTopasswordLoginFragment(account, from)

    fun actionToExemptFragment(): NavDirections =
        MobileNavigationDirections.actionToExemptFragment()

    fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    fun actionToWeb(url: String = ""): NavDirections = MobileNavigationDirections.actionToWeb(url)

    fun launcherCredit(url: String = ""): NavDirections =
        MobileNavigationDirections.launcherCredit(url)

    fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)

    fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    fun toPasswordLogin(account: String? = "", from: String = "unknown"):
        NavDirections = MobileNavigationDirections.toPasswordLogin(account, from)

    fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)

    fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
  }
}

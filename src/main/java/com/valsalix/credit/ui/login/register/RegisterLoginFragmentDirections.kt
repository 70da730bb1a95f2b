/*
 * Builds NavDirections for leaving the register-login screen. One action is defined here as a
 * private data class that packs its two arguments into a Bundle. The rest forward to
 * MobileNavigationDirections, so callers reach global destinations through one companion without
 * knowing which class owns each action. The constructor is private, so only the companion
 * functions are used.
 */
package com.valsalix.credit.ui.login.register

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R

class RegisterLoginFragmentDirections private constructor() {
  /**
   * As a data class, two instances with the same account and from are equal, and from falls back
   * to "unknown" when the caller gives none.
   */
  private data class ActionRegisterLoginFragmentToPasswordLoginFragment(
    val account: String? = "",
    val from: String = "unknown"
  ) : NavDirections {
    override val actionId: Int = R.id.action_registerLoginFragment_to_passwordLoginFragment

    /**
     * A new Bundle is built on each read, and a null account is stored as null under "account".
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
    fun actionRegisterLoginFragmentToPasswordLoginFragment(account: String? = "",
        from: String = "unknown"): NavDirections =
        ActionRegisterLoginFragmentToPasswordLoginFragment(account, from)

    fun actionToExemptFragment(): NavDirections = MobileNavigationDirections.actionToExemptFragment()

    fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    fun actionToWeb(url: String = ""): NavDirections = MobileNavigationDirections.actionToWeb(url)

    fun launcherCredit(url: String = ""): NavDirections = MobileNavigationDirections.launcherCredit(url)

    fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)

    fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

    /**
     * Unlike the other from defaults, this one is an empty string rather than "unknown".
     */
    fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)

    fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
  }
}

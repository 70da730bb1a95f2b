/*
 * Builds the navigation actions available from the forgot-password screen. A private data class
 * packs the phone number into a Bundle under the key "phone" for the reset action. The companion
 * object exposes the factory functions that callers hand to navigation, and every other factory
 * delegates unchanged to MobileNavigationDirections so global actions are reachable through the
 * same object. The private constructor means the companion functions are the only entry point.
 */
package com.valsalix.credit.ui.password.forgot

import android.os.Bundle
import androidx.navigation.NavDirections

import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R

class ForgotFragmentDirections private constructor() {
  private data class ActionToResetFragment(
    public val phone: String = ""
  ) : NavDirections {
    public override val actionId: Int = R.id.actionToResetFragment

    /**
     * A new Bundle is built on each read, and with the default argument the "phone" key is still
     * written, holding an empty string.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("phone", this.phone)
        return result
      }
  }

  public companion object {
    public fun actionToResetFragment(phone: String = ""): NavDirections =
        ActionToResetFragment(phone)

    public fun actionToExemptFragment(): NavDirections =
        MobileNavigationDirections.actionToExemptFragment()

    public fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    public fun actionToWeb(url: String = ""): NavDirections = MobileNavigationDirections.actionToWeb(url)

    public fun launcherCredit(url: String = ""): NavDirections = MobileNavigationDirections.launcherCredit(url)

    public fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    /**
     * account is nullable but defaults to an empty string, while from defaults to "unknown"; both
     * are passed straight through.
     */
    public fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

	/**
	 * from defaults to an empty string here, unlike the "unknown" default of the password and
	 * biometric login factories.
	 */
	public fun toRegisterLogin(from: String = ""): NavDirections = MobileNavigationDirections.toRegisterLogin(from)

    public fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)

    public fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    public fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    public fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    public fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    public fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
  }
}

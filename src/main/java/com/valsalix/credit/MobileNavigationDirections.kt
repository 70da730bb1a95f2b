/*
 * Factories build the navigation actions as NavDirections, each carrying an action id and, where
 * needed, a Bundle of string arguments. The private constructor leaves the companion functions as
 * the only way to create them. Parameterless actions use ActionOnlyNavDirections; the others use
 * private data classes whose fields become bundle entries. Callers such as navigateSafe pass the
 * result straight to the controller.
 */
package com.valsalix.credit

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class MobileNavigationDirections private constructor() {
  private data class ActionToWeb(
    val url: String = ""
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_web

    /**
     * A new Bundle is built on every read, so changing one returned bundle does not affect later
     * reads.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        return result
      }
  }

  private data class ToRegisterLogin(
    val from: String = ""
  ) : NavDirections {
    public override val actionId: Int = R.id.toRegisterLogin

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("from", this.from)
        return result
      }
  }

  /**
   * from defaults to unknown here, unlike ToRegisterLogin, whose default is empty.
   */
  private data class ToBiometricLogin(
    val from: String = "unknown"
  ) : NavDirections {
    public override val actionId: Int = R.id.toBiometricLogin

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("from", this.from)
        return result
      }
  }

  private data class ToPasswordLogin(
    val account: String? = "",
    val from: String = "unknown"
  ) : NavDirections {
    public override val actionId: Int = R.id.toPasswordLogin

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // account may be null, and it is then stored as a null string entry.
        result.putString("account", this.account)
        result.putString("from", this.from)
        return result
      }
  }

  private data class LauncherCredit(
    val url: String = ""
  ) : NavDirections {
    /**
     * Passes url the same way ActionToWeb does, but under its own action id.
     */
    public override val actionId: Int = R.id.launcher_credit

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        return result
      }
  }

  companion object {
    /**
     * Action-only directions carry an empty argument bundle.
     */
    public fun actionToExemptFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_to_exemptFragment)

    public fun actionToHome(): NavDirections = ActionOnlyNavDirections(R.id.action_to_home)

    public fun actionToWeb(url: String = ""): NavDirections = ActionToWeb(url)

    public fun toRegisterLogin(from: String = ""): NavDirections = ToRegisterLogin(from)

    public fun toBiometricLogin(from: String = "unknown"): NavDirections = ToBiometricLogin(from)

    /**
     * These defaults match the data class defaults, so leaving out an argument gives the same
     * bundle either way.
     */
    public fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        ToPasswordLogin(account, from)

    public fun toAboutCrefit(): NavDirections = ActionOnlyNavDirections(R.id.toAboutCrefit)

    public fun toEkycFail(): NavDirections = ActionOnlyNavDirections(R.id.toEkycFail)

    public fun toIdBindingFail(): NavDirections = ActionOnlyNavDirections(R.id.toIdBindingFail)

    public fun toIdPersonFail(): NavDirections = ActionOnlyNavDirections(R.id.toIdPersonFail)

    public fun toRiskFail(): NavDirections = ActionOnlyNavDirections(R.id.toRiskFail)

    public fun toVerFail(): NavDirections = ActionOnlyNavDirections(R.id.toVerFail)

    public fun launcherCredit(url: String = ""): NavDirections = LauncherCredit(url)
  }
}

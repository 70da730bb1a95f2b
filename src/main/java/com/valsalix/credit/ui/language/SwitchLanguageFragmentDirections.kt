/*
 * Exposes the global actions of MobileNavigationDirections under this fragment's name. Each method
 * passes its arguments straight through and returns the resulting NavDirections. The private
 * constructor leaves only the companion methods usable.
 */
package com.valsalix.credit.ui.language

import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections

class SwitchLanguageFragmentDirections private constructor() {
  companion object {
    fun actionToExemptFragment(): NavDirections =
        MobileNavigationDirections.actionToExemptFragment()

    fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    /**
     * When the caller gives no url, it defaults to an empty string, and launcherCredit uses the
     * same default.
     */
    fun actionToWeb(url: String = ""): NavDirections = MobileNavigationDirections.actionToWeb(url)

    fun launcherCredit(url: String = ""): NavDirections =
        MobileNavigationDirections.launcherCredit(url)

    fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    /**
     * Here and in toPasswordLogin, from defaults to unknown, but toRegisterLogin defaults it to an
     * empty string.
     */
    fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)

    fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    /**
     * account is nullable, so a null is passed on to the target action unchanged.
     */
    fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

    fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)

    fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
  }
}

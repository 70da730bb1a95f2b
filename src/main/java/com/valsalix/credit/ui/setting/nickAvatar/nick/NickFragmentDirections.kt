/*
 * Exposes the app's global navigation actions under this fragment's name. Each companion function
 * forwards its arguments unchanged to the matching MobileNavigationDirections call. The private
 * constructor leaves the companion as the only entry point. The defaults are an empty url for the
 * web and credit routes, "unknown" as the from value for biometric and password login, an empty
 * from value for register login, and an empty nullable account for password login.
 */
package com.valsalix.credit.ui.setting.nickAvatar.nick

import com.valsalix.credit.MobileNavigationDirections

class NickFragmentDirections private constructor() {
  companion object {
    fun actionToExemptFragment() = MobileNavigationDirections.actionToExemptFragment()

    fun actionToHome() = MobileNavigationDirections.actionToHome()

    fun actionToWeb(url: String = "") = MobileNavigationDirections.actionToWeb(url)

    fun launcherCredit(url: String = "") = MobileNavigationDirections.launcherCredit(url)

    fun toAboutCrefit() = MobileNavigationDirections.toAboutCrefit()

    fun toBiometricLogin(from: String = "unknown") = MobileNavigationDirections.toBiometricLogin(from)

    fun toEkycFail() = MobileNavigationDirections.toEkycFail()

    fun toIdBindingFail() = MobileNavigationDirections.toIdBindingFail()

    fun toIdPersonFail() = MobileNavigationDirections.toIdPersonFail()

    fun toPasswordLogin(account: String? = "", from: String = "unknown") = MobileNavigationDirections.toPasswordLogin(account, from)

    fun toRegisterLogin(from: String = "") = MobileNavigationDirections.toRegisterLogin(from)

    fun toRiskFail() = MobileNavigationDirections.toRiskFail()

    fun toVerFail() = MobileNavigationDirections.toVerFail()
  }
}

/*
 * Collects the navigation actions available from the verification-failure screen. One action
 * belongs to this screen and leads to the home destination. The others are app-wide actions that
 * forward to MobileNavigationDirections with the same arguments.
 */
package com.valsalix.credit.ui.credit.fail

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R

/**
 * The private constructor stops instances from being made, so all calls go through the companion.
 */
class VerFailFragmentDirections private constructor() {
  companion object {
    fun actionVerFailFragmentToNavigationHome(): NavDirections =
        ActionOnlyNavDirections(R.id.action_verFailFragment_to_navigation_home)

    fun actionToExemptFragment(): NavDirections = MobileNavigationDirections.actionToExemptFragment()

    fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    /**
     * When no url is given, an empty string is passed. The same default applies to
     * launcherCredit's url and to toRegisterLogin's from.
     */
    fun actionToWeb(url: String = ""): NavDirections = MobileNavigationDirections.actionToWeb(url)

    fun launcherCredit(url: String = ""): NavDirections = MobileNavigationDirections.launcherCredit(url)

    fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    /**
     * from defaults to "unknown" here and in toPasswordLogin, whose account may also be null.
     */
    fun toBiometricLogin(from: String = "unknown"): NavDirections = MobileNavigationDirections.toBiometricLogin(from)

    fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

    fun toRegisterLogin(from: String = ""): NavDirections = MobileNavigationDirections.toRegisterLogin(from)

    fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
  }
}

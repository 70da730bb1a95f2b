/*
 * Gives the loan screen its navigation actions by forwarding each call to
 * MobileNavigationDirections with the arguments unchanged. The private constructor leaves the
 * companion functions as the only way in.
 */
package com.valsalix.credit.ui.loan

import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections

class LoanFragmentDirections private constructor() {
  companion object {
    public fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    /**
     * The url defaults to an empty string, which is passed through unchanged, as in
     * launcherCredit.
     */
    public fun actionToWeb(url: String = ""): NavDirections = MobileNavigationDirections.actionToWeb(url)

    public fun launcherCredit(url: String = ""): NavDirections = MobileNavigationDirections.launcherCredit(url)

    public fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    /**
     * The from argument defaults to "unknown" here and in toPasswordLogin, but to an empty string
     * in toRegisterLogin, so callers that rely on defaults send different markers to each screen.
     */
    public fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)

    public fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    public fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    public fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    /**
     * The account argument is nullable, and both arguments reach
     * MobileNavigationDirections.toPasswordLogin in the same order.
     */
    public fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

    public fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)

    public fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    public fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()

    public fun actionToExemptFragment(): NavDirections = MobileNavigationDirections.actionToExemptFragment()
  }
}

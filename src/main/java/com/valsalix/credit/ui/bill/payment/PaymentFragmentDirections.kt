/*
 * Exposes the navigation actions available from the payment screen by forwarding each call, with
 * the same arguments, to the matching function of MobileNavigationDirections, so every action here
 * leads to a destination shared across the navigation graph. The private constructor leaves the
 * companion functions as the only entry point.
 */
package com.valsalix.credit.ui.bill.payment

import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections

public class PaymentFragmentDirections private constructor() {
  public companion object {
    public fun actionToExemptFragment(): NavDirections = MobileNavigationDirections.actionToExemptFragment()

    public fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    public fun actionToWeb(url: String = ""): NavDirections = MobileNavigationDirections.actionToWeb(url)

    public fun launcherCredit(url: String = ""): NavDirections = MobileNavigationDirections.launcherCredit(url)

    public fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    public fun toBiometricLogin(from: String = "unknown"): NavDirections = MobileNavigationDirections.toBiometricLogin(from)

    public fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    public fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    public fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    /**
     * Account may be null and defaults to an empty string, while from defaults to "unknown" as in
     * toBiometricLogin; both values are passed unchanged to the shared action.
     */
    public fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

    public fun toRegisterLogin(from: String = ""): NavDirections = MobileNavigationDirections.toRegisterLogin(from)

    public fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    public fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
  }
}

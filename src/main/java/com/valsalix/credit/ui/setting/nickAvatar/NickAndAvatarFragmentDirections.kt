/*
 * Supplies the navigation actions available from the nickname and avatar screen. It is a
 * companion-only holder that cannot be instantiated. Most functions forward to the shared global
 * actions in MobileNavigationDirections, passing their arguments and defaults through unchanged.
 * The last two build the screen's own actions, and each result is handed to the navigation
 * controller to move.
 */
package com.valsalix.credit.ui.setting.nickAvatar

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R

class NickAndAvatarFragmentDirections private constructor() {
  companion object {
    public fun launcherCredit(url: String = ""): NavDirections = MobileNavigationDirections.launcherCredit(url)

    public fun toBiometricLogin(from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toBiometricLogin(from)

    public fun toPasswordLogin(account: String? = "", from: String = "unknown"): NavDirections =
        MobileNavigationDirections.toPasswordLogin(account, from)

    public fun toRegisterLogin(from: String = ""): NavDirections =
        MobileNavigationDirections.toRegisterLogin(from)

    public fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

    public fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

    public fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

    public fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()

    public fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

    public fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

    public fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

    public fun actionToWeb(url: String = ""): NavDirections =
        MobileNavigationDirections.actionToWeb(url)

    public fun actionToExemptFragment(): NavDirections =
        MobileNavigationDirections.actionToExemptFragment()

    /**
     * Unlike the forwarding functions above, these carry only an action id, so the avatar and
     * nickname destinations receive no arguments.
     */
    public fun actionToDefaultAvatarFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_defaultAvatarFragment)

    public fun actionToNickFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_nickFragment)
  }
}

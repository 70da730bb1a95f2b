/*
 * Gives the settings screen its navigation targets as NavDirections factories on a companion
 * object, since the private constructor bars instances. Most factories forward to
 * MobileNavigationDirections and pass any arguments through unchanged. The delete-account,
 * nickname-and-avatar, notice, password and language entries instead wrap a bare action id in
 * ActionOnlyNavDirections, which carries no arguments.
 */
package com.valsalix.credit.ui.setting

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R

class SettingFragmentDirections private constructor() {
    companion object {
        fun actionToExemptFragment(): NavDirections =
            MobileNavigationDirections.actionToExemptFragment()

        /**
         * Local action: only the id R.id.action_to_deleteAccount is sent, so the destination
         * receives an empty argument set.
         */
        fun actionToDeleteAccount(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_deleteAccount)

        fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

        fun actionToNickAndAvatar(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_nickAndAvatar)

        fun actionToNotifyManager(): NavDirections =
            ActionOnlyNavDirections(R.id.actionToNotifyManager)

        fun actionToPasswordManager(): NavDirections =
            ActionOnlyNavDirections(R.id.actionToPasswordManager)

        fun actionToSwitchLanguage(): NavDirections =
            ActionOnlyNavDirections(R.id.actionToSwitchLanguage)

        /**
         * The empty default url is forwarded as is, and launcherCredit below uses the same
         * default.
         */
        fun actionToWeb(url: String = ""): NavDirections =
            MobileNavigationDirections.actionToWeb(url)

        fun launcherCredit(url: String = ""): NavDirections =
            MobileNavigationDirections.launcherCredit(url)

        fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

        fun toBiometricLogin(from: String = "unknown"): NavDirections =
            MobileNavigationDirections.toBiometricLogin(from)

        fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

        fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

        fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

        /**
         * account may be null or empty; it and from, whose default is "unknown", reach
         * MobileNavigationDirections.toPasswordLogin untouched.
         */
        fun toPasswordLogin(
            account: String? = "",
            from: String = "unknown",
        ): NavDirections = MobileNavigationDirections.toPasswordLogin(account, from)

        fun toRegisterLogin(from: String = ""): NavDirections =
            MobileNavigationDirections.toRegisterLogin(from)

        fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

        fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
    }
}

/*
 * Navigation directions for IdBindingFailFragment. The only action specific to this fragment leads
 * to product detail and is a private NavDirections class that carries a url argument. The
 * companion exposes a factory for that action. Its other factories forward, with the same
 * parameters, to the global actions in MobileNavigationDirections, so callers can reach every
 * route through this one class.
 */
package com.valsalix.credit.ui.credit.fail

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class IdBindingFailFragmentDirections private constructor() {
    /**
     * As a data class, two instances with the same url compare equal.
     */
    private data class ActionIdBindingFailFragmentToProductDetailFragment(
        val url: String = ""
    ) : NavDirections {
        /**
         * A new Bundle is built on each read. url is always stored under "url", even when it is
         * the empty default, so the destination always finds the key.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("url", this.url)
                return result
            }

        override val actionId: Int =
            R.id.action_idBindingFailFragment_to_productDetailFragment
    }

    companion object {
        fun actionIdBindingFailFragmentToProductDetailFragment(url: String = ""): NavDirections =
            ActionIdBindingFailFragmentToProductDetailFragment(
                url
            )

        fun actionToExemptFragment(): NavDirections = MobileNavigationDirections.actionToExemptFragment()

        fun actionToHome(): NavDirections = MobileNavigationDirections.actionToHome()

        fun actionToWeb(url: String = ""): NavDirections = MobileNavigationDirections.actionToWeb(url)

        fun launcherCredit(url: String = ""): NavDirections = MobileNavigationDirections.launcherCredit(url)

        fun toAboutCrefit(): NavDirections = MobileNavigationDirections.toAboutCrefit()

        fun toBiometricLogin(from: String = "unknown"): NavDirections = MobileNavigationDirections.toBiometricLogin(from)

        fun toEkycFail(): NavDirections = MobileNavigationDirections.toEkycFail()

        fun toIdBindingFail(): NavDirections = MobileNavigationDirections.toIdBindingFail()

        fun toIdPersonFail(): NavDirections = MobileNavigationDirections.toIdPersonFail()

        /**
         * account is nullable; a null passes straight through to the global action.
         */
        fun toPasswordLogin(
            account: String? = "",
            from: String = "unknown"
        ): NavDirections = MobileNavigationDirections.toPasswordLogin(account, from)

        fun toRegisterLogin(from: String = ""): NavDirections = MobileNavigationDirections.toRegisterLogin(from)

        fun toRiskFail(): NavDirections = MobileNavigationDirections.toRiskFail()

        fun toVerFail(): NavDirections = MobileNavigationDirections.toVerFail()
    }
}

/*
 * Routes NavManager's navigation and login events to the nav host's first child fragment.
 * Navigation goes through navigateSafe. Login calls toLogin when userId is 0 and otherwise sends
 * userSwitchDeviceFeature a Get wish with that id.
 */
package com.valsalix.credit.ui.main

import androidx.fragment.app.Fragment
import com.valsalix.base.NavManager
import com.valsalix.base.UserRepository
import com.valsalix.credit.R
import com.valsalix.credit.navigateSafe
import com.valsalix.credit.toLogin
import com.valsalix.userinfo.UserSwitchDeviceFeature

/**
 * Null when the nav host fragment is absent; otherwise the first fragment in its child manager.
 */
private val MainActivity.navHostFragment: Fragment?
    get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)?.childFragmentManager?.fragments?.get(
        0
    )

internal fun MainActivity.initNavigation() {

    NavManager.setOnNavEvent {
        navHostFragment?.navigateSafe(it)
    }
    NavManager.setOnLoginEvent {
        if (UserRepository.userId == 0L) {
            navHostFragment?.toLogin(it)
        } else {
            userSwitchDeviceFeature.accept(
                UserSwitchDeviceFeature.Wish.Get(
                    UserRepository.userId,
                    it
                )
            )
        }
    }
}

/*
 * A navigation listener that sets MainActivity's status-bar style for each fragment destination,
 * using the same class-name list as BottomNavigation.kt. It reaches the activity through
 * MainActivityContextProvider instead of holding a reference to it.
 */
package com.valsalix.credit.ui.main

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.FragmentNavigator
import com.valsalix.credit.ui.home.HomeFragment

class DarkPage : NavController.OnDestinationChangedListener {
    private val darkPage: Set<String> = setOf(
        HomeFragment::class.java.name,
        // By name: these fragments are not in the build yet (README, "Files left out").
        "com.valsalix.credit.ui.loan.LoanFragment",
        "com.valsalix.credit.ui.login.register.RegisterLoginFragment",
        "com.valsalix.credit.ui.login.password.PasswordLoginFragment",
        "com.valsalix.credit.ui.password.forgot.ForgotFragment",
        "com.valsalix.credit.ui.password.reset.ResetPasswordFragment",
        "com.valsalix.credit.ui.brand.BrandFragment",
        "com.valsalix.credit.ui.bill.BillFragment",
    )


    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Only fragment destinations carry a className. Other destinations return here and leave
        // the current style unchanged.
        if (destination !is FragmentNavigator.Destination) return
        // When the provider returns null, no activity is reachable and the change is skipped
        // silently.
        MainActivityContextProvider.get()?.apply {
            immerseStatusBar(!darkPage.contains(destination.className))
        }

    }

}

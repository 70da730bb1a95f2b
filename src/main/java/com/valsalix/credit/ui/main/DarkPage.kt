package com.valsalix.credit.ui.main

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.FragmentNavigator
import com.valsalix.credit.ui.bill.BillFragment
import com.valsalix.credit.ui.brand.BrandFragment
import com.valsalix.credit.ui.home.HomeFragment
import com.valsalix.credit.ui.loan.LoanFragment
import com.valsalix.credit.ui.login.password.PasswordLoginFragment
import com.valsalix.credit.ui.login.register.RegisterLoginFragment
import com.valsalix.credit.ui.password.forgot.ForgotFragment
import com.valsalix.credit.ui.password.reset.ResetPasswordFragment

/**
 * Status bar counterpart of the darkPage handling in addOnDestination. Keep both sets the same.
 */
class DarkPage : NavController.OnDestinationChangedListener {
    private val darkPage: Set<String> = setOf(
        HomeFragment::class.java.name,
        LoanFragment::class.java.name,
        RegisterLoginFragment::class.java.name,
        PasswordLoginFragment::class.java.name,
        ForgotFragment::class.java.name,
        ResetPasswordFragment::class.java.name,
        BrandFragment::class.java.name,
        BillFragment::class.java.name,
    )


    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Only fragment destinations carry a className to match against.
        if (destination !is FragmentNavigator.Destination) return
        // When the provider has no activity, the change is skipped and the status bar is left
        // untouched.
        MainActivityContextProvider.get()?.apply {
            immerseStatusBar(this, !darkPage.contains(destination.className))
        }

    }

}

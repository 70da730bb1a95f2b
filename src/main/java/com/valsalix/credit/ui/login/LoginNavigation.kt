/*
 * After login, closes the login screen and routes onward. New registrations go to
 * registerSuccessFragment; other logins record the promoter under LOGIN_ORIGIN on the entry now on
 * top and dispatch it.
 */
package com.valsalix.credit.ui.login

import com.google.auto.service.AutoService
import com.valsalix.credit.R
import com.valsalix.credit.findNavController
import com.valsalix.credit.ui.main.MainActivityContextProvider
import com.valsalix.login.LoginResponse

@AutoService(OnLoginListener::class)
internal class LoginNavigation : OnLoginListener {
    override fun onLogin(
        promoter: String, loginWay: LoginWay, encryptPhone: String, loginResponse: LoginResponse
    ) {
        MainActivityContextProvider.get()?.navHostFragment?.findNavController()?.apply {
            navigateUp()
            // A second pop covers the case where a screen in loginIds is still on top after the
            // first pop.
            if (loginIds.contains(currentDestination?.id)) {
                navigateUp()
            }

            if (loginResponse.register) {
                navigate(R.id.registerSuccessFragment)
            } else {
                currentBackStackEntry?.savedStateHandle?.set(LOGIN_ORIGIN, promoter)
                dispatch(promoter)
            }
        }
    }
}

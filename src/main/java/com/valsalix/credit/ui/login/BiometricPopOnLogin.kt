/*
 * Shows the biometric bottom sheet after a login: loginSuccess finds this listener through
 * ServiceLoader. It acts only for an existing user whose promoter names one of the two listed
 * screens, and only while a main activity context exists.
 */
package com.valsalix.credit.ui.login

import com.google.auto.service.AutoService
import com.valsalix.credit.ui.main.MainActivityContextProvider
import com.valsalix.credit.utils.AfterLoginPop2
import com.valsalix.login.LoginResponse

@AutoService(OnLoginListener::class)
class BiometricPopOnLogin : OnLoginListener {

    private val biometricList = listOf("HomeFragment", "MyFragment")
    override fun onLogin(
        promoter: String, loginWay: LoginWay, encryptPhone: String, loginResponse: LoginResponse
    ) {
        if (!loginResponse.register && biometricList.contains(promoter)) {
            MainActivityContextProvider.get()?.also { context -> AfterLoginPop2.addBiometricSheetDialog(context) }
        }
    }
}

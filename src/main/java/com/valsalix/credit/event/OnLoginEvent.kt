/*
 * On login, tags Firebase and Sensors Data with the user ID and reports a Success login result;
 * new accounts also get a sign-up event.
 */
package com.valsalix.credit.event

import com.google.auto.service.AutoService
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.valsalix.credit.ui.login.LoginWay
import com.valsalix.credit.ui.login.OnLoginListener
import com.valsalix.login.LoginResponse

@AutoService(OnLoginListener::class)
class OnLoginEvent : OnLoginListener {
    override fun onLogin(promoter: String, loginWay: LoginWay, encryptPhone: String, loginResponse: LoginResponse) {
        fSetUserId(loginResponse.userId.toString())
        SensorsDataAPI.sharedInstance().login(loginResponse.userId.toString())
        // The enum constant's name becomes login_method through the String overload of
        // loginResult.
        loginWay.name.loginResult("Success")
        if (loginResponse.register) {
            SensorsEventName.register.track {
            }
        }
    }

}

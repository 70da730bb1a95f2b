/*
 * Runs on each login, and AutoService registers it as an OnLoginListener so ServiceLoader can find
 * it. It passes the device-collection endpoint and a bearer header built from the new access token
 * to AlteviaAntiFraud. Then, only if a main activity is available, it saves base data and a
 * location result.
 */
package com.valsalix.credit.event.device

import com.google.auto.service.AutoService
import com.altevia.hbcollection.vcreditantifraud.AlteviaAntiFraud
import com.valsalix.base.api.Apis
import com.valsalix.credit.risk.location
import com.valsalix.credit.risk.save
import com.valsalix.credit.risk.saveBase
import com.valsalix.credit.ui.login.LoginWay
import com.valsalix.credit.ui.login.OnLoginListener
import com.valsalix.credit.ui.main.MainActivityContextProvider
import com.valsalix.login.LoginResponse

import java.util.HashMap

@AutoService(OnLoginListener::class)
class DeviceInfoCollection : OnLoginListener {

    override fun onLogin(
        promoter: String,
        loginWay: LoginWay,
        encryptPhone: String,
        loginResponse: LoginResponse
    ) {
        val token = HashMap<String, String>()
        token["Authorization"] = "Bearer ${loginResponse.accessToken}"
        AlteviaAntiFraud.G("${Apis.baseUrl}/api/credit/userDeviceCollection", token)
        val mainActivity = MainActivityContextProvider.get()
        mainActivity?.let {
            saveBase(it)
            // The location callback may deliver null, in which case nothing is saved.
            location(mainActivity) {
                it?.save()
            }
        }
    }
}

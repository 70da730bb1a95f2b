/*
 * Callback for a finished login: promoter, login method, encrypted phone and response; may throw
 * JSONException.
 */
package com.valsalix.credit.ui.login

import com.valsalix.login.LoginResponse
import kotlin.jvm.Throws
import org.json.JSONException

interface OnLoginListener {
    @Throws(JSONException::class)
    fun onLogin(promoter: String, loginWay: LoginWay, encryptPhone: String, loginResponse: LoginResponse)
}

/*
 * Completes a successful login: it stores the access token with its origin and login way, then
 * calls every OnLoginListener that ServiceLoader finds, such as the AutoService-registered ones.
 */
@file:JvmName("LoginKt")

package com.valsalix.credit.ui.login

import com.valsalix.credit.TokenWrapper
import com.valsalix.credit.config.LoginUser
import com.valsalix.login.LoginResponse
import java.util.ServiceLoader
import org.json.JSONException

/**
 * INFO: 登录成功
 */
@Throws(JSONException::class)
fun loginSuccess(
    origin: String,
    loginWay: LoginWay,
    encryptPhone: String,
    loginResponse: LoginResponse,
) {
    with(LoginUser) {
        updateToken(
            TokenWrapper(loginResponse.accessToken !!, origin, loginWay.name)
        )
    }
    ServiceLoader.load(OnLoginListener::class.java).forEach {
        // The phone from the response is used when present; otherwise the one passed in is used.
        it.onLogin(
            origin,
            loginWay,
            loginResponse.encryptPhone ?: encryptPhone,
            loginResponse
        )
    }
}

/*
 * Saves the logged-in user into UserRepository when loginSuccess calls it. It does nothing if the
 * same encrypted phone and a non-null matching userId are already stored.
 */
package com.valsalix.credit.ui.login

import com.google.auto.service.AutoService
import com.valsalix.base.UserRepository
import com.valsalix.credit.config.LoginUser
import com.valsalix.login.LoginResponse

/**
 * INFO: 把登录用户的信息保存到 [UserRepository] localstorage 中
 */
@AutoService(OnLoginListener::class)
internal class CacheUserinfoOnLogin : OnLoginListener {
    override fun onLogin(
        promoter: String, loginWay: LoginWay, encryptPhone: String, loginResponse: LoginResponse
    ) {
        with(UserRepository) {
            if (encryptPhoneLocal == encryptPhone && (loginResponse.userId != null && loginResponse.userId == userId)
            ) {
                // 已登录过，不用存userid 了
                return@onLogin
            }
            // For a different user, the stored data is wiped first, and a null userId is stored as
            // 0. The old isSetBiometric flag moves into hasBiometric and is then reset.
            clear()
            encryptPhoneLocal = encryptPhone
            mobilePhone = loginResponse.mobilePhone !!
            userId = loginResponse.userId ?: 0L
            with(LoginUser) {
                hasBiometric = isSetBiometric
                isSetBiometric = false
            }
        }

    }
}

/*
 * Reacts to each completed login by sending the UpdateLanguage wish to a LanguageFeature.
 * AutoService registers it as an OnLoginListener, so a ServiceLoader lookup can find it.
 */
package com.valsalix.credit.ui.language

import com.google.auto.service.AutoService
import com.valsalix.config.LanguageFeature
import com.valsalix.credit.ui.login.LoginWay
import com.valsalix.credit.ui.login.OnLoginListener
import com.valsalix.login.LoginResponse

@AutoService(OnLoginListener::class)
class OnLoginUpdateLanguage : OnLoginListener {

    private val languageFeature by lazy { LanguageFeature() }

    override fun onLogin(
        promoter: String,
        loginWay: LoginWay,
        encryptPhone: String,
        loginResponse: LoginResponse
    ) {
        // None of the login arguments are read, so every login sends the same wish.
        languageFeature.accept(LanguageFeature.Wish.UpdateLanguage)
    }
}

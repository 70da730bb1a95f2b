/*
 * Calling run registers an observer on LoginUser.tokenWrapper with observeForever, which stays
 * attached without any lifecycle owner.
 */
package com.valsalix.credit.ui.language

import com.valsalix.config.LanguageFeature
import com.valsalix.credit.config.LoginUser

class LoginUpdateLanguage {

    private val languageFeature by lazy { LanguageFeature() }

    fun run() {
        LoginUser.tokenWrapper.observeForever {
        }
    }

}

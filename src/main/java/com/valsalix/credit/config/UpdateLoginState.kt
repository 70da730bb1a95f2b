/*
 * Handles a login-expiry notice by asking the server to check the session. It clears the stored
 * token when that check fails with a login-expired error. The class is registered as an
 * OnLoginExpireListener service, and constructing it binds the feature's news to newsListener.
 * onLoginExpire sends a check only while a token is held.
 */
package com.valsalix.credit.config

import com.dylanc.longan.TAG
import com.google.auto.service.AutoService
import com.badoo.binder.Binder
import com.valsalix.base.OnLoginExpireListener
import com.valsalix.base.UserRepository
import com.valsalix.credit.TokenWrapper
import com.valsalix.credit.utils.isLoginExpire
import com.valsalix.userinfo.LoginStateFeature
import io.reactivex.functions.Consumer

@AutoService(OnLoginExpireListener::class)
class UpdateLoginState : OnLoginExpireListener {
    private val loginStateFeature by lazy { LoginStateFeature() }

    private val newsListener = Consumer<LoginStateFeature.News> {
        when (it) {
            is LoginStateFeature.News.ErrorExecutingRequest -> {
                if (it.throwable.isLoginExpire()) {
                    // Storing an empty token makes accessToken empty, so later expiry notices skip
                    // the check.
                    LoginUser.updateToken(TokenWrapper("",TAG, ""))
                }
            }
            else -> {}
        }
    }

    init {
        Binder().bind(
            loginStateFeature.news to newsListener
        )
    }

    override fun onLoginExpire() {
        if (LoginUser.accessToken.isNotEmpty()) {
            loginStateFeature.accept(
                LoginStateFeature.Wish.CheckLogin(
                    UserRepository.userId, TAG
                )
            )
        }
    }
}

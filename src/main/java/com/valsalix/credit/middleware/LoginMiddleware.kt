/*
 * Holds the login-expiry codes. The Middleware opens login for a ResponseException carrying one of
 * them and stops it, and passes every other throwable on.
 */
package com.valsalix.credit.middleware

import com.dylanc.longan.TAG
import com.valsalix.base.NavManager
import com.valsalix.base.exception.ResponseException
import io.reactivex.functions.Consumer

val loginExpireCode = intArrayOf(100, 101, 102)

class LoginMiddleware(wrapped: Consumer<Throwable>) :
    Middleware(wrapped) {
    override fun interceptor(t: Throwable): Throwable? {
        return if (t is ResponseException && loginExpireCode.contains(t.code)) {
            NavManager.login(TAG)
            null
        } else {
            t
        }
    }
}

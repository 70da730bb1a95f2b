package com.valsalix.credit.middleware

import com.dylanc.longan.simpleClassName
import com.dylanc.longan.isIgnorable
import com.valsalix.base.NavManager

/**
 * Passes false, so after the login callback the error still reaches the next interceptor.
 */
class LoginExpireCodeInterceptor(
    private val loginExpire: (() -> Unit)? = null
) : CodeInterceptor(
    loginExpireCode, false, block = {
        loginExpire?.invoke() ?: {
            // Without a callback, open login tagged with the first non-ignorable caller on the stack
            NavManager.login(Thread.currentThread().stackTrace.firstOrNull {
                !it.isIgnorable()
            }?.simpleClassName ?: "")
        }.invoke()
    }
)

/*
 * Chains CodeInterceptor links in front of a fixed tail, which is the login-expiry interceptor
 * followed by toastMiddleware, or toastMiddleware alone when null is passed. addInterceptor
 * appends links in call order, and accept hands each throwable to the first link.
 */
package com.valsalix.credit.middleware

import com.valsalix.credit.utils.toastMiddleware
import io.reactivex.functions.Consumer

class CodeWrapper(
    loginCodeInterceptor: LoginExpireCodeInterceptor? = LoginExpireCodeInterceptor()
) : Consumer<Throwable> {
    private var firstInterceptor: CodeInterceptor? = null
    private var preInterceptor: CodeInterceptor? = null
    private var normalInterceptor: Consumer<Throwable> = loginCodeInterceptor?.also {
        it.nextInterceptor = toastMiddleware
    } ?: toastMiddleware

    fun addInterceptor(interceptor: CodeInterceptor) {
        preInterceptor?.nextInterceptor = interceptor
        interceptor.nextInterceptor = normalInterceptor
        preInterceptor = interceptor
        if (firstInterceptor == null) {
            firstInterceptor = interceptor
        }
    }

    override fun accept(t: Throwable) {
        // With no interceptors added, errors go straight to the tail.
        firstInterceptor?.accept(t) ?: normalInterceptor.accept(t)
    }
}

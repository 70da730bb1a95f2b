/*
 * One link in a chain of throwable handlers. A ResponseException whose code is in codes runs
 * block, then stops there when interceptor is true or goes on to nextInterceptor when it is false.
 * Every other throwable passes through unchanged.
 */
package com.valsalix.credit.middleware

import com.valsalix.base.exception.ResponseException
import io.reactivex.functions.Consumer

open class CodeInterceptor(
    private val codes: IntArray,
    private val interceptor: Boolean = true,
    private val block: ((Throwable) -> Unit)? = null
) : Consumer<Throwable> {
    var nextInterceptor: Consumer<Throwable>? = null

    override fun accept(t: Throwable) {
        parseThrowable(t)?.also {
            nextInterceptor?.accept(it)
        }
    }

    private fun parseThrowable(t: Throwable): Throwable? {
        return if (t is ResponseException && codes.contains(t.code)) {
            block?.invoke(t)
            if (interceptor) null else t
        } else {
            t
        }
    }
}

/*
 * Base decorator whose interceptor decides if a throwable continues, and a non-null result sends
 * the original throwable to wrapped.
 */
package com.valsalix.credit.middleware

import io.reactivex.functions.Consumer

abstract class Middleware(private val wrapped: Consumer<Throwable>) : Consumer<Throwable> {
    abstract fun interceptor(t: Throwable): Throwable?
    override fun accept(t: Throwable) {
        interceptor(t)?.let {
            wrapped.accept(t)
        }
    }
}

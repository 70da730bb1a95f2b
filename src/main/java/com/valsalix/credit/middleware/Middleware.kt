package com.valsalix.credit.middleware

import m2.g_2

abstract class Middleware(private val wrapped: g_2<Throwable>) : g_2<Throwable> {
    abstract fun interceptor(t: Throwable): Throwable?
    override fun accept(t: Throwable) {
        // A null result stops delivery; otherwise the original throwable is forwarded.
        interceptor(t)?.let {
            wrapped.accept(t)
        }
    }
}

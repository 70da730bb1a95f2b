/*
 * Base type for one-off events, here a wrapped request failure.
 */
package com.valsalix.base.net

open class News {
    data class ErrorExecutingRequest(val throwable: Throwable) : News()
}

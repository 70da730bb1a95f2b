package com.valsalix.base

/**
 * The failure of a request, as the features' error news carry it; listeners test for this type.
 */
open class RequestError(val throwable: Throwable)

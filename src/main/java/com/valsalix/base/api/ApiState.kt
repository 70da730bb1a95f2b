/*
 * Wraps a serializable API response: status code, optional message and payload; success means code
 * 200.
 */
package com.valsalix.base.api

import kotlinx.serialization.Serializable

@Serializable
class ApiState<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null

    val isSuccess: Boolean
        get() = code == 200
}

/*
 * Request body, serialized by kotlinx, that checkCode posts to verify a code.
 */
package com.valsalix.vercode

import kotlinx.serialization.Serializable

@Serializable
data class CheckSmsBody(
    val code: String,
    val phone: String,
    val type: Int
)

/*
 * Holds a login request's result as a serializable value.
 */
package com.valsalix.login

import kotlinx.serialization.Serializable

/**
 * Each property has a default, so decoding tolerates absent keys; a missing userId becomes 0, not
 * null.
 */
@Serializable
data class LoginResponse(
    val accessToken: String? = null,
    val encryptPhone: String? = null,
    val userId: Long? = 0L,
    val mobilePhone: String? = null,
    val register: Boolean = false,
    val isPwd: String? = null,
    val isEkyc: String? = null,
    val checkType: String? = null
)

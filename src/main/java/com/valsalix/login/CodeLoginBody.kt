/*
 * Serializable data holder; mobilePhone and isFingerprint are required, other fields default to
 * null.
 */
package com.valsalix.login

import kotlinx.serialization.Serializable

@Serializable
data class CodeLoginBody(
    val mobilePhone: String,
    val verCode: String? = null,
    val newRegister: Boolean? = null,
    val isFingerprint: String,
    val email: String? = null
)

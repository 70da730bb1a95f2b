package com.valsalix.password

import kotlinx.serialization.Serializable

/**
 * phone is the number the identity check was made for; both passwords are salted MD5s.
 */
@Serializable
data class ResetPasswordBody(
    val phone: String,
    val newUserPwd: String,
    val sureUserPwd: String
)

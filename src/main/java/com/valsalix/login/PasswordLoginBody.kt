package com.valsalix.login

import kotlinx.serialization.Serializable

/**
 * Body of the password login: the AES-encrypted phone and the salted MD5 of the password, both
 * sent as the caller gives them.
 */
@Serializable
data class PasswordLoginBody(
    val mobilePhone: String,
    val userPwd: String
)

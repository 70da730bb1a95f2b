package com.valsalix.login

import kotlinx.serialization.Serializable

/**
 * Exchanges a finished Face++ detection for a login. bizToken is the token the detector returned
 * (it may give none, which is then sent as null); type names the login scene, e.g. "LOGIN_SMS".
 */
@Serializable
data class FaceIDLoginBody(
    val phone: String,
    val bizToken: String?,
    val type: String
)

package com.valsalix.login

import kotlinx.serialization.Serializable

/**
 * Asks for a Face++ biz token for a login with this phone.
 */
@Serializable
data class FaceIdLoginTokenBody(
    val phone: String
)

package com.valsalix.login

import kotlinx.serialization.Serializable

/**
 * Body of the biometric login. sign is the salted MD5 of "mobilePhone=<mobilePhone>&timestamp=
 * <timestamp>", so both values must be sent exactly as they were signed; timestamp is in
 * milliseconds.
 */
@Serializable
data class FaceLoginBody(
    val mobilePhone: String,
    val sign: String,
    val timestamp: Long
)

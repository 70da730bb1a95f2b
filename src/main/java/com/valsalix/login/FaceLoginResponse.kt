/*
 * Serializable login payload: access token, two phone fields, isPwd string, user id.
 */
package com.valsalix.login

import kotlinx.serialization.Serializable

@Serializable
data class FaceLoginResponse(
    val accessToken: String,
    val encryptPhone: String,
    val mobilePhone: String,
    val isPwd: String,
    val userId: Long
)

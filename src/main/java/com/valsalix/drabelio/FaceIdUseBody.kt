/*
 * Request body holding a phone number, serialized with kotlinx.serialization for the API call.
 */
package com.valsalix.drabelio

import kotlinx.serialization.Serializable

@Serializable
data class FaceIdUseBody(
    val phone: String,
)

/*
 * Models a serializable biz token response.
 */
package com.valsalix.drabelio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any key is missing.
 */
@Serializable
data class BIZTokenWrapper(
    @SerialName("biz_token")
    val bizToken: String,
    @SerialName("request_id")
    val requestId: String,
    @SerialName("result_code")
    val resultCode: Int,
    @SerialName("time_used")
    val timeUsed: Int
)

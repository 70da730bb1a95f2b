/*
 * Serializable result carrying a token, request id, result code and time used, read from
 * snake_case JSON keys.
 */
package com.valsalix.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BIZTokenWrapper(
    @SerialName("biz_token") val bizToken: String,
    @SerialName("request_id") val requestId: String,
    @SerialName("result_code") val resultCode: Int,
    @SerialName("time_used") val timeUsed: Int,
)

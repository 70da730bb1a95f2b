/*
 * Decoded init reply; clientCfg becomes null when absent, while every other field must be present.
 */
package com.valsalix.zolozdata

import kotlinx.serialization.Serializable

@Serializable
data class DrabelioInitResponse (
    val result: InitResult,

    val clientCfg: String? = null,
    val transactionId: String,
    val rsaPubKey: String
)

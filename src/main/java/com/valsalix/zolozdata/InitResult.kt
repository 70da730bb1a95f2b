/*
 * Status block nested in DrabelioInitResponse; all three string fields must be present when
 * decoding.
 */
package com.valsalix.zolozdata

import kotlinx.serialization.Serializable

@Serializable
data class InitResult (
    val resultCode: String,
    val resultMessage: String,
    val resultStatus: String
)

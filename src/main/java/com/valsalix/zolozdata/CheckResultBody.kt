/*
 * Serializable body carrying a required transactionId; ekycType, phone and ekycScene default to
 * null when omitted.
 */
package com.valsalix.zolozdata

import kotlinx.serialization.Serializable

@Serializable
data class CheckResultBody(
    val transactionId: String,

    val ekycType: String? = null,
    val phone: String? = null,
    val ekycScene: String? = null
)

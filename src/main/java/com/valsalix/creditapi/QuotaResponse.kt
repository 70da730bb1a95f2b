/*
 * Serializable holder for three optional amounts and a text field, all defaulting to null.
 */
package com.valsalix.creditapi

import kotlinx.serialization.Serializable

@Serializable
data class QuotaResponse(
    val loanAmt: Double? = null,
    val avlAmt: Double? = null,
    val creditAmt: Double? = null,
    val freeInfo: String? = null,
)

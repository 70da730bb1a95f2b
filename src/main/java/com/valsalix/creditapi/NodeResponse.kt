/*
 * Serializable record holding a home node, a state, a low-income flag and an audit reason.
 */
package com.valsalix.creditapi

import kotlinx.serialization.Serializable

/**
 * Decoding fails without state, while omitted fields take their defaults, so isLowIncome becomes
 * false rather than null.
 */
@Serializable
data class NodeResponse(
    val homeNode: String? = null,
    val state: String,
    val isLowIncome: Boolean? = false,
    val auditReason: String? = null
)

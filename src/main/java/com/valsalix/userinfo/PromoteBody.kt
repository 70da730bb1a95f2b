/*
 * Serializable payload carrying a required userId and four optional string fields that default to
 * null when absent.
 */
package com.valsalix.userinfo

import kotlinx.serialization.Serializable

@Serializable
data class PromoteBody(
    val promoteApp: String? = null,
    val promoteEmail: String? = null,
    val promotePhone: String? = null,
    val promoteSms: String? = null,
    val userId: Long
)

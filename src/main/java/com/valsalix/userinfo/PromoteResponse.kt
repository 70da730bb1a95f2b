/*
 * A serializable record of four string fields, read or written as one object through
 * kotlinx.serialization.
 */
package com.valsalix.userinfo

import kotlinx.serialization.Serializable

@Serializable
data class PromoteResponse constructor(
    val promoteApp: String,
    val promoteEmail: String,
    val promotePhone: String,
    val promoteSms: String
)

/*
 * Serializable holder for a default avatar's image path and flag.
 */
package com.valsalix.userinfo

import kotlinx.serialization.Serializable

@Serializable
data class DefaultAvatar(
    val imagePath: String,
    val isDefault: Int,
)

/*
 * Serializable body carrying an id and bizToken, with type optional.
 */
package com.valsalix.drabelio

import kotlinx.serialization.Serializable

@Serializable
data class FacePayBody(
    val id: String,
    val bizToken: String,
    val type: String? = null
)

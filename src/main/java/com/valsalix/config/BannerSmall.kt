/*
 * Serializable data class holding a banner's index and URL.
 */
package com.valsalix.config

import kotlinx.serialization.Serializable

@Serializable
data class BannerSmall (
    val index: Int,
    val url: String
)

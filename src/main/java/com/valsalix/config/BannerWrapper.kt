/*
 * Serializable banner with required index and URL; a missing login defaults to false.
 */
package com.valsalix.config

import kotlinx.serialization.Serializable

@Serializable
data class BannerWrapper (
    val index: Int,
    val url: String,
    val jumpPath: String? = null,
    val promoContent: String? = null,
    val login: Boolean? = false
)

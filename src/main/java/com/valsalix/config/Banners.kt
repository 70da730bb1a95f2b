package com.valsalix.config

import kotlinx.serialization.Serializable

/** The loan page's banner image. */
@Serializable
data class Banners(val image1: String? = null)

package com.valsalix.config

import kotlinx.serialization.Serializable

/** The home page's banners: the big ones shown alone, the small ones above the to-do list. */
@Serializable
data class BannerResponse(
    val bannerBig: List<BannerWrapper>? = null,
    val bannerSmall: List<BannerWrapper>? = null
)

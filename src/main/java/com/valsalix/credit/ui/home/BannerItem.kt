package com.valsalix.credit.ui.home

/**
 * Plain holder for a banner's local id, with an optional jump path and promo content.
 */
class BannerItem(
    val localId: Int,
    val jumpPath: String? = null,
    val promoContent: String? = null
)

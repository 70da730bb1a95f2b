package com.valsalix.userinfo

import kotlinx.serialization.Serializable

/** The device collection's body: the user's contacts (risk.saveBase), or a location (risk.save). */
@Serializable
data class InfoCollection(
    val contacts: List<ContactMeta> = emptyList(),
    val latitude: Double? = null,
    val longitude: Double? = null,
)

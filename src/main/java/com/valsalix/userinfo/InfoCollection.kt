package com.valsalix.userinfo

import kotlinx.serialization.Serializable

/** The device collection's body: the user's contacts. */
@Serializable
data class InfoCollection(val contacts: List<ContactMeta> = emptyList())

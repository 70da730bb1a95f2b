package com.valsalix.userinfo

import kotlinx.serialization.Serializable

/** A contact as the device collection sends it. */
@Serializable
data class ContactMeta(val name: String?, val phone: String?)

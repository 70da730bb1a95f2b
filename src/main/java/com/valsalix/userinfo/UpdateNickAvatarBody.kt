/*
 * Serializable payload with an integer default flag and an optional name and url.
 */
package com.valsalix.userinfo

import kotlinx.serialization.Serializable

@Serializable
data class UpdateNickAvatarBody(val isDefault: Int, val name: String?, val url: String?)

/*
 * Serializable result holding an optional image path and nickname.
 */
package com.valsalix.userinfo

import kotlinx.serialization.Serializable

@Serializable
data class NickAndAvatarResult(
    val imagePath: String? = null,
    val nickName: String? = null
)

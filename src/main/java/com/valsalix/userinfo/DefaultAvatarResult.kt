/*
 * Serializable wrapper holding a list of ImagePath entries, each carrying its own isDefault flag.
 */
package com.valsalix.userinfo

import kotlinx.serialization.Serializable

@Serializable
data class DefaultAvatarResult(val imagePaths: List<ImagePath>)

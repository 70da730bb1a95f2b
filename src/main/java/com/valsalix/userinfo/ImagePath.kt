/*
 * Serializable record pairing an image path string with an integer isDefault flag.
 */
package com.valsalix.userinfo

import kotlinx.serialization.Serializable

@Serializable
data class ImagePath(val imagePath: String, val isDefault: Int)

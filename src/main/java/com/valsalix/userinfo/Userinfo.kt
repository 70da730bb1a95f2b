/*
 * Holds a user's profile for kotlinx serialization and derives one display name from its optional
 * name fields when constructed.
 */
package com.valsalix.userinfo

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from the input, but a missing mobilePhone or userId makes
 * decoding fail.
 */
@Serializable
data class Userinfo(
    val encryptPhone: String? = null,
    val isFace: String? = null,
    val headImg: String? = null,
    val mobilePhone: String,
    val isPwd: String? = null,
    val userId: Long,
    val userName: String? = null,
    val isEkyc: String? = null,
    val englishNameShow: String? = null,
    val englishNameShowApp: String? = null,
    val nickName: String? = null,
    val imagePath: String? = null,
    val kkcCredit: String? = null,
    val isInteriorUser: String? = null,
) {
    // Display name: nickname first, then English name, then the mobile phone
    val showName: String =
        if (!nickName.isNullOrEmpty()) {
            nickName
        } else if (!englishNameShowApp.isNullOrEmpty()) {
            // Empty strings are skipped like nulls, so a nickName of "" with englishNameShowApp
            // "Ann" gives "Ann".
            englishNameShowApp
        } else {
            // mobilePhone is non-null, so showName is never null, though it can be empty.
            mobilePhone
        }
}

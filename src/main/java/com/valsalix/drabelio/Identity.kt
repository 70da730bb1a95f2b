/*
 * Serializable record of identity fields; every property is a required non-null string when
 * decoded.
 */
package com.valsalix.drabelio

import kotlinx.serialization.Serializable

@Serializable
data class Identity(
    val city: String,
    val dob: String,
    val fullName: String,
    val idNumber: String,
    val placeOfPermanent: String,
    val province: String,
    val race: String,
    val sex: String
)

/*
 * Serializable record holding a string list, a required name and an optional bank name.
 */
package com.valsalix.bill

import kotlinx.serialization.Serializable

/**
 * Decoding fails when list or name is absent; a missing bankName becomes null.
 */
@Serializable
data class ExemptInfo(val list: List<String>, val bankName: String? = null, val name: String)

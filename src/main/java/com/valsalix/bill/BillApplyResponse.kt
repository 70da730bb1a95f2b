/*
 * Decoded by kotlinx.serialization; isOpen arrives as a string, not a boolean.
 */
package com.valsalix.bill

import kotlinx.serialization.Serializable

@Serializable
data class BillApplyResponse(val isOpen: String)

/*
 * Serializable coupon query payload, holding the isHave flag as a string.
 */
package com.valsalix.creditapi

import kotlinx.serialization.Serializable

@Serializable
data class CouponResult(val isHave: String)

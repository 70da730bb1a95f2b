/*
 * Serializable record pairing a bank name with an integer isDefault value.
 */
package com.valsalix.bill

import kotlinx.serialization.Serializable

@Serializable
data class BankWrapper(val bankName: String, val isDefault: Int)

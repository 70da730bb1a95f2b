/*
 * Models a bill summary for kotlinx.serialization: a per-label breakdown, totals and ExemptInfo
 * entries.
 */
package com.valsalix.bill

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent keys decode without error.
 */
@Serializable
data class SummaryResponse(
    val billSortList: List<BillSort>? = null,
    val totalAmt: Double? = null,
    val transactionNum: Int? = null,
    val billMoneyFeeList: List<ExemptInfo>? = null
) {
    /**
     * Only url and color may be absent; any other missing field makes decoding fail.
     */
    @Serializable
    data class BillSort(
        val labelId: Long,
        val amt: Double,
        val name: String,
        val url: String? = null,
        val num: Int,
        val annualFee: Int,
        val color: String? = null
    )
}

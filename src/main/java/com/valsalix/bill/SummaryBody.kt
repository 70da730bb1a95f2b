package com.valsalix.bill

import kotlinx.serialization.Serializable

/**
 * The filter of the summary analysis; the bill page changes it in place as the bank, month or range
 * is picked.
 */
@Serializable
data class SummaryBody(
    var bankName: String,
    var isLastMonth: Int,
    var labelName: String,
    var month: Int,
    var isLastYear: Int,
    var year: Int
)

/*
 * Pairs a bill sort with a mutable checked flag that starts unchecked.
 */
package com.valsalix.credit.ui.bill.analysis

import com.valsalix.bill.SummaryResponse

class CheckableBillSort(
    val billSort: SummaryResponse.BillSort,
    var isChecked: Boolean = false,
)

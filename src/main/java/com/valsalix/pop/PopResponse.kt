package com.valsalix.pop

import kotlinx.serialization.Serializable

/**
 * A non-null isCreate (type 2) or isOverdue (type 1) means the pop-up is to be shown; the other
 * field stays null. isOverdueNum is the number of overdue loans.
 */
@Serializable
data class PopResponse(
    val isCreate: String? = null,
    val isOverdue: String? = null,
    val isOverdueNum: Int = 0
)

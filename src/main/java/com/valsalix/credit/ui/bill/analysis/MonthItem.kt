/*
 * A month label kept as text, with a mutable checked flag that starts false. Data-class equality
 * compares both fields.
 */
package com.valsalix.credit.ui.bill.analysis

data class MonthItem(val month: String, var checked: Boolean = false)

/*
 * Holds a nullable home state code and a low-income flag, both defaulted.
 */
package com.valsalix.credit.ui.home.widget

data class HomeStateWrapper(
    val state: String? = null,
    val isLowIncome: Boolean = false
)

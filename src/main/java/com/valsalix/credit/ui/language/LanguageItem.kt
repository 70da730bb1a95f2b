/*
 * Holds one language's label and a mutable flag for whether it is checked.
 */
package com.valsalix.credit.ui.language

data class LanguageItem(val language: String, var checked: Boolean)

/*
 * An interface of three argument-free, result-free methods for implementers to supply.
 */
package com.valsalix.credit.ui.credit

interface ActivityResultContractBridge {
    fun pdf()
    fun limitFile()
    fun contact()
}

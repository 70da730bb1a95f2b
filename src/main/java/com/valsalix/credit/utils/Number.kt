/*
 * Formats numbers with thousands separators: Int, Long and numeric String give whole numbers,
 * while Double and BigDecimal always show two decimals.
 */
package com.valsalix.credit.utils

import java.math.BigDecimal
import java.text.DecimalFormat

val Int.formatMoney: String get() = DecimalFormat("#,###").format(this)

val Long.formatMoney: String get() = DecimalFormat("#,###").format(this)

val Double.formatMoney: String
    get(){
        val df= DecimalFormat("#,###.00")
        // Without a required integer digit, the pattern would print 0.5 as ".50"; with it the
        // result is "0.50".
        df.minimumIntegerDigits=1
        return df.format(this)
    }

val BigDecimal.formatMoney: String
    get(){
        val df= DecimalFormat("#,###.00")
        df.minimumIntegerDigits=1
        return df.format(this)
    }

val String.formatMoney: String
    get(){
        val df= DecimalFormat("#,###")
        df.minimumIntegerDigits=1
        // toBigDecimal throws NumberFormatException for non-numeric text; for valid text such as
        // "1234567" the result is "1,234,567".
        return df.format(this.toBigDecimal())
    }

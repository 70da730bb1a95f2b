/*
 * An Int flag is true only when it equals 1, so 0, 2 and -1 are all false.
 */
package com.valsalix.credit.utils

val Int.yes :Boolean get() = this==1

/*
 * String helpers for validating forms with precompiled regexes, masking text, and calling into
 * Encrypt, plus a string-resource lookup through the main activity's context.
 */
package com.valsalix.credit.utils

import androidx.annotation.StringRes
import com.valsalix.credit.ui.main.MainActivityContextProvider
import java.text.DecimalFormat

/**
 * Password rule: 8 to 20 non-whitespace characters with at least one letter and one digit, so
 * "abc12345" passes and "abcdefgh" fails.
 */
private val regex = Regex("^(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d\\S]{8,20}$")

private val chineseRegex = Regex("[\u4e00-\u9fa5]")

/**
 * Exactly eight digits, the first from 3 to 9; for example "51234567" matches and "21234567" does
 * not.
 */
private val phoneRegex = Regex("^(3|4|5|6|7|8|9)\\d{7}$")

//仅保留中间空格, 往前 往后 均不能存在空格
private val nickRegex = Regex("^[A-Za-z][A-Za-z\\s]{0,18}[A-Za-z]$")

private val emailRegex = Regex("^[A-Za-z0-9]+([_\\.][A-Za-z0-9]+)*@([A-Za-z0-9\\-]+\\.)+[A-Za-z]{2,6}$")


fun String.isEmail():Boolean{
    return emailRegex.matches(this)
}

fun String.isHkPhone():Boolean{
    return phoneRegex.matches(this)
}


/**
 * Replaces indices 1 through 3 with "***", so "51234567" becomes "5***4567"; strings shorter than
 * 4 characters throw.
 */
val String.mask: String
    get() = replaceRange(1, 4, "***").toString()

fun String.isMatchPassword(): Boolean {
    return regex.matches(this)
}

fun String.md5WithSalt():String = Encrypt.md5WithSalt(this)

fun String.aes(): String = Encrypt.aes(this)

/**
 * Empty input returns "" without calling Encrypt.
 */
fun String.deAes(): String =
    if (isNotEmpty())
        Encrypt.deAes(this)
    else ""



val String?.encryptPassword get() = Encrypt.encryptPassword(this)

inline val Double.formatAmt: String
    get() {
        val df = DecimalFormat("#,###.00")
        df.minimumIntegerDigits = 1
        return df.format(this)
    }

/**
 * 是否存在空格
 */
inline val String.hasBlank get() = this.contains(" ")

/**
 * True when any character falls in the range U+4E00 to U+9FA5.
 */
val String.hasChinese: Boolean get() = chineseRegex.containsMatchIn(this)

val String.matchNick: Boolean get() = nickRegex.matches(this)

/**
 * Only the exact strings "Y" and "true" count, so null, "y" and "TRUE" are all false.
 */
val String?.YES: Boolean get() = this == "Y" || this == "true"

/**
 * Returns null when MainActivityContextProvider has no context to give.
 */
fun getString(@StringRes resId: Int):String? {
    val context = MainActivityContextProvider.get()
    return context?.getString(resId)
}

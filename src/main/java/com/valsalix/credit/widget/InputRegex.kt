/*
 * Validators shared by the input groups. Each returns the accepted text, or returns null after
 * switching the group to an error state whose message names the failed rule. Empty input gives a
 * result without any error.
 */
package com.valsalix.credit.widget

import com.dylanc.longan.getString
import com.valsalix.base.UserRepository
import com.valsalix.credit.R
import com.valsalix.credit.utils.hasBlank
import com.valsalix.credit.utils.hasChinese
import com.valsalix.credit.utils.isEmail
import com.valsalix.credit.utils.isHkPhone
import com.valsalix.credit.utils.isMatchPassword
import com.valsalix.credit.utils.matchNick

/** 昵称正则*/
fun InputGroup.regexNick(input: String): String? {
    if (input.isEmpty()) return null
    // The match is tested on the trimmed text, but the untrimmed input is what is returned.
    return if (input.trim().matchNick) input
    else {
        onUIStateChange(InputGroup.State.Error(getString(R.string.nick_regex)))
        null
    }
}

/** 邮箱正则*/
fun InputGroup.regexEmail(): String? {
    // Reads the group's own input property instead of taking a parameter.
    val input = input
    if (input.isEmpty()) return null
    return if (input.isEmail()) input
    else {
        onUIStateChange(InputGroup.State.Error(getString(R.string.email_input_error)))
        null
    }
}

/** 香港电话号正则*/
fun InputGroup.regexPhone(input: String): String? {
    // A value equal to the stored mobile number is accepted before any format check.
    if (input == UserRepository.mobilePhone) return input
    if (input.isEmpty()) return null
    return if (input.isHkPhone()) input
    else {
        onUIStateChange(InputGroup.State.Error(getString(R.string.phone_input_error)))
        null
    }
}

/** 密码正则*/
fun InputGroup.regexPassword(input: String): String? {
    if (input.isEmpty()) return input
    return if (input.isMatchPassword()) input
    else {
        // The message names the first rule broken: Chinese first, then blanks, otherwise the
        // general password message.
        when {
            input.hasChinese -> onUIStateChange(InputGroup.State.Error(getString(R.string.no_chinese)))
            input.hasBlank -> onUIStateChange(InputGroup.State.Error(getString(R.string.no_blank)))
            else -> onUIStateChange(InputGroup.State.Error(getString(R.string.password_error)))
        }
        null
    }
}

/** 验证码正则*/
fun InputGroup.regexCode(input: String): String? {
    if (input.isEmpty()) return null
    // Only the length is checked, so any six characters pass.
    return if (input.length == 6) input
    else {
        onUIStateChange(InputGroup.State.Error(getString(R.string.code_input_error)))
        null
    }
}

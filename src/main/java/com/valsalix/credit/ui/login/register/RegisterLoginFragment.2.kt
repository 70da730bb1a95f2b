/*
 * Holds two string constants that register-login code refers to by name.
 */
package com.valsalix.credit.ui.login.register

const val EVENT_GET_CODE = "getCode"

const val CODE_CACHE = "code_cache"

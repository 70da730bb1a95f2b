/*
 * Callback contract with a single method, invoked when login expires.
 */
package com.valsalix.base

interface OnLoginExpireListener {

    /** 登录过期 */
    fun onLoginExpire()

}

/*
 * Relays login and navigation events to one listener for each kind. Each setter replaces the
 * previous listener, and any event sent while no listener is set is silently dropped.
 */
package com.valsalix.base

import androidx.navigation.NavDirections

object NavManager {
    private var loginListener: ((String) -> Unit)? = null

    private var navEventListener: ((NavDirections) -> Unit)? = null

    /** 登陆了 */
    fun login(tag: String) {
        loginListener?.invoke(tag)
    }

    /** 跳转 */
    fun navigate(navDirections: NavDirections) {
        navEventListener?.invoke(navDirections)
    }

    fun setOnLoginEvent(loginListener: (String) -> Unit) {
        this.loginListener = loginListener
    }

    fun setOnNavEvent(navEventListener: (NavDirections) -> Unit) {
        this.navEventListener = navEventListener
    }

}

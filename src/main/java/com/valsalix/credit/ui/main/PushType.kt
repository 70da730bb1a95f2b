/*
 * Holds the push type strings as compile-time constants.
 */
package com.valsalix.credit.ui.main

object PushType {
    const val Logout = "Logout"
    const val MSG_CENTER = "msgCenter"
}

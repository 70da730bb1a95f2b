/*
 * Closed set of login methods, each carrying a display name.
 */
package com.valsalix.credit.ui.login

sealed class LoginWay(val name:String) {
    object BiometricLogin:LoginWay("Biometric")
    object PasswordLogin:LoginWay("Password")
    object CodeLogin:LoginWay("SMS")
}

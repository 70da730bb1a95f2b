/*
 * Defines the events the password login screen can send, carrying the phone and password.
 */
package com.valsalix.credit.ui.login.password

sealed class UiEvent {
    data class LoginClick(val phone: String, val password: String) : UiEvent()
}

/*
 * User actions the screen emits, each carrying the typed input.
 */
package com.valsalix.credit.ui.login.register

sealed class UiEvent {
    data class LoginClick(val phone: String, val code: String) : UiEvent()
    data class VerCodeClick(val phone: String) : UiEvent()
}

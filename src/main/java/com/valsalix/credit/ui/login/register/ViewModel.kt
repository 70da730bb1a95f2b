/*
 * Screen state for the register-login view, reduced to one loading flag.
 */
package com.valsalix.credit.ui.login.register

data class ViewModel(val isLoading: Boolean)

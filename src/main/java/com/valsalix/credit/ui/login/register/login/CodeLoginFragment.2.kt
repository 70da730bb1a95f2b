/*
 * Holds one shared string constant, TO_REGISTER, for this package.
 */
package com.valsalix.credit.ui.login.register.login

const val TO_REGISTER = "toRegister"

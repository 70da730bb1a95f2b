/*
 * Holds one package-level string constant that other code in this package can share.
 */
package com.valsalix.credit.ui.credit

const val CLOSE_WEB = "close_web"

/*
 * Defines the saved-state key that marks this screen as finished.
 */
@file:JvmName("SetPasswordFragmentKt")

package com.valsalix.credit.ui.password.set

const val NEXT: String = "next"

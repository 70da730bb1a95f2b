/*
 * Declares the success result code, 1000, shared across this package.
 */
@file:JvmName("FaceIdHelperKt")

package com.valsalix.credit.ui.credit

const val CODE_SUCCESS = 1000

/*
 * Declares a top-level string constant, which Java callers reach through the class
 * FaceDetectExecutorKt.
 */
@file:JvmName("FaceDetectExecutorKt")

package com.valsalix.credit.ui.credit

const val RETRY = "retry"

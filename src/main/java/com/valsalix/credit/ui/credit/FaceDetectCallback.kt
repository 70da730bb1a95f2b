/*
 * Callback through which a face check reports success, or failure with its cause.
 */
package com.valsalix.credit.ui.credit

interface FaceDetectCallback {
    fun success()
    fun fail(throwable: Throwable)
}

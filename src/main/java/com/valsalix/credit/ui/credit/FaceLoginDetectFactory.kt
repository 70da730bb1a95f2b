/*
 * Chooses the login face-detection flow: FaceConfig.facePlus selects FaceIdLogin2, otherwise
 * EkycLogin, each built with the given lifecycle and the same origin, phone and callback.
 */
package com.valsalix.credit.ui.credit

import androidx.lifecycle.Lifecycle

class FaceLoginDetectFactory(
    private val origin: String,
    private val phone: String,
    private val faceDetectCallback: FaceDetectCallback
) : FaceDetectFactory {
    override fun get(lifecycle: Lifecycle): Runnable {
        return if (FaceConfig.facePlus) {
            FaceIdLogin2(lifecycle, origin, phone, faceDetectCallback)
        } else {
            EkycLogin(lifecycle, origin, phone, faceDetectCallback)
        }
    }
}

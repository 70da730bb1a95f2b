/*
 * Chooses the payment face-detection flow when get() runs: FaceConfig.facePlus selects FaceIdPay,
 * otherwise EkycPay, both given the same phone, ekycScene and callback.
 */
package com.valsalix.credit.ui.credit

import androidx.lifecycle.Lifecycle

class FacePayDetectFactory(
    private val phone: String,
    private val ekycScene: String,
    private val faceDetectCallback: FaceDetectCallback
) : FaceDetectFactory {
    override fun get(lifecycle: Lifecycle): Runnable {
        return if (FaceConfig.facePlus) {
            FaceIdPay(lifecycle, phone, ekycScene, faceDetectCallback)
        } else {
            EkycPay(lifecycle, phone, ekycScene, faceDetectCallback)
        }
    }
}

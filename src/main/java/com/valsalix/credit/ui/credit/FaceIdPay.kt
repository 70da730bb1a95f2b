/*
 * Runs face verification for a payment scene through two feature requests. run() fetches a
 * business token for the phone, and token news launches FaceIdHelper detection in the current main
 * activity. A successful detection sends phone, ekycScene and the detection token to the result
 * feature. One Consumer handles both features' news and selects the step by type. Completion is
 * reported through faceDetectCallback.success(), and each failure path goes to fail(), including a
 * missing activity or a non-success detection code.
 */
package com.valsalix.credit.ui.credit

import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.android.lifecycle.resumePause
import com.valsalix.credit.ui.main.MainActivityContextProvider
import com.valsalix.drabelio.FaceIdPayResultFeature
import com.valsalix.drabelio.FaceIdPayTokenFeature
import io.reactivex.functions.Consumer

class FaceIdPay(
    lifecycle: Lifecycle,
    private val phone: String,
    private val ekycScene: String,
    private val faceDetectCallback: FaceDetectCallback
) : Runnable {
    private val faceIdPayTokenFeature: FaceIdPayTokenFeature = FaceIdPayTokenFeature()
    private val faceIdPayResultFeature: FaceIdPayResultFeature = FaceIdPayResultFeature()

    private val newsListener = Consumer<Any> {
        when (it) {
            is FaceIdPayTokenFeature.News.Success -> {
                val activity = MainActivityContextProvider.get()
                if (activity == null) {
                    faceDetectCallback.fail(Exception("activity is null"))
                } else {
                    // Detection reports a code, a message and a token; only CODE_SUCCESS moves on,
                    // and any other code turns msg into the failure.
                    FaceIdHelper.startDetect(it.result.bizToken, activity) { code, msg, token ->
                        if (code == CODE_SUCCESS) {
                            faceIdPayResultFeature.accept(
                                FaceIdPayResultFeature.Wish.Get(
                                    phone,
                                    ekycScene,
                                    token
                                )
                            )
                        } else {
                            faceDetectCallback.fail(Exception(msg))
                        }
                    }
                }
            }
            is FaceIdPayTokenFeature.News.ErrorExecutingRequest -> {
                faceDetectCallback.fail(it.throwable)
            }

            is FaceIdPayResultFeature.News.Success -> {
                faceDetectCallback.success()
            }

            is FaceIdPayResultFeature.News.Error -> {
                faceDetectCallback.fail(it.throwable)
            }
        }
    }

    init {
        // Connected from resume to pause, so the flow only advances while the host is resumed.
        lifecycle.resumePause {
            bind(faceIdPayTokenFeature.news to newsListener)
            bind(faceIdPayResultFeature to newsListener)
            bind(faceIdPayResultFeature.news to newsListener)
        }
    }

    /**
     * Starts the chain; later steps happen only through newsListener.
     */
    override fun run() {
        faceIdPayTokenFeature.accept(FaceIdPayTokenFeature.Wish.Get(phone))
    }
}

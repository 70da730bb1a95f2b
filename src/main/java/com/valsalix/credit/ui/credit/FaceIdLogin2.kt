/*
 * Runs a two-step face-verification login. run() asks the token feature for a business token for
 * the phone. Token news starts FaceIdHelper detection in the current main activity, and a
 * successful detection sends its token to the result feature. One Consumer takes news from both
 * features and picks the step by news type, so the flow only moves on while the lifecycle bindings
 * are connected. The result feature's success ends in loginSuccess, and every failure goes to
 * faceDetectCallback.fail.
 */
package com.valsalix.credit.ui.credit

import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.android.lifecycle.resumePause
import com.valsalix.credit.ui.login.LoginWay
import com.valsalix.credit.ui.login.loginSuccess
import com.valsalix.credit.ui.main.MainActivityContextProvider
import com.valsalix.credit.utils.aes
import com.valsalix.login.FaceIdLoginResultFeature
import com.valsalix.login.FaceIdLoginTokenFeature
import io.reactivex.functions.Consumer

class FaceIdLogin2(
    lifecycle: Lifecycle,
    private val origin: String,
    private val phone: String,
    private val faceDetectCallback: FaceDetectCallback
) : Runnable {
    private val faceIdLoginTokenFeature: FaceIdLoginTokenFeature = FaceIdLoginTokenFeature()
    private val faceIdLoginResultFeature: FaceIdLoginResultFeature = FaceIdLoginResultFeature()

    /**
     * Shared by both features' news streams; news of any other type falls through the when and
     * does nothing.
     */
    private val newsListener = Consumer<Any> {
        when (it) {
            is FaceIdLoginTokenFeature.News.Success -> {
                val activity = MainActivityContextProvider.get()
                // With no activity to host the detection screen, the flow stops here with a
                // failure instead of starting detection.
                if (activity == null) {
                    faceDetectCallback.fail(Exception("activity is null"))
                } else {
                    FaceIdHelper.startDetect(it.result.bizToken, activity) { code, msg, token ->
                        if (code == CODE_SUCCESS) {
                            faceIdLoginResultFeature.accept(
                                FaceIdLoginResultFeature.Wish.Get(
                                    phone,
                                    token,
                                    "LOGIN_SMS"
                                )
                            )
                        } else {
                            faceDetectCallback.fail(Exception(msg))
                        }
                    }
                }
            }
            is FaceIdLoginTokenFeature.News.ErrorExecutingRequest -> {
                faceDetectCallback.fail(it.throwable)
            }

            is FaceIdLoginResultFeature.News.Success -> {
                // The phone is passed encrypted through aes() with the login result;
                // faceDetectCallback is not called on this path.
                loginSuccess(origin, LoginWay.CodeLogin, phone.aes(), it.result)
            }

            is FaceIdLoginResultFeature.News.Error -> {
                faceDetectCallback.fail(it.throwable)
            }
        }
    }

    init {
        // Bindings connect on resume and disconnect on pause, so news emitted while the host is
        // paused is not handled by newsListener.
        lifecycle.resumePause {
            bind(faceIdLoginTokenFeature.news to newsListener)
            bind(faceIdLoginResultFeature.news to newsListener)
        }
    }

    /**
     * Only starts the token request, and every later step is driven by news, so it needs the
     * bindings above to be connected.
     */
    override fun run() {
        faceIdLoginTokenFeature.accept(FaceIdLoginTokenFeature.Wish.Get(phone))
    }
}

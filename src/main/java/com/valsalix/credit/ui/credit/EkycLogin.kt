/*
 * Runs a face-verification login. run() sends an Init wish to DrabelioFaceLoginFeature, and the
 * news listener reacts to the feature's replies; it is bound only between resume and pause. On
 * init success the listener starts startDrabelio on the main activity and returns its outcome as a
 * Result wish with the phone. On result success it finishes login. Feature errors and
 * interruptions go to faceDetectCallback.fail.
 */
package com.valsalix.credit.ui.credit

import androidx.lifecycle.Lifecycle
import com.ap.drabelio.hummer.api.ZLZFacade
import com.badoo.mvicore.android.lifecycle.resumePause
import com.valsalix.base.AppRepository
import com.valsalix.credit.ui.login.LoginWay
import com.valsalix.credit.ui.login.loginSuccess
import com.valsalix.credit.ui.main.MainActivityContextProvider
import com.valsalix.credit.utils.aes
import com.valsalix.credit.utils.startDrabelio
import com.valsalix.login.DrabelioFaceLoginFeature
import io.reactivex.functions.Consumer

class EkycLogin(
    lifecycle: Lifecycle,
    private val origin: String,
    val phone: String,
    val faceDetectCallback: FaceDetectCallback
) : Runnable {

    val drabelioFaceLoginFeature = DrabelioFaceLoginFeature()


    private val newsListener: Consumer<Any> = Consumer {
        if (it is DrabelioFaceLoginFeature.News.OnInitSuccess) {
            // If no activity is available, the init reply is dropped and no callback fires.
            MainActivityContextProvider.get()?.run {
                startDrabelio(it.drabelioInitResponse, {
                    drabelioFaceLoginFeature.accept(
                        DrabelioFaceLoginFeature.Wish.Result(
                            it, phone
                        )
                    )
                }, {
                    // The second startDrabelio callback reports OnInterrupted through fail.
                    faceDetectCallback.fail(FaceDetectResultReceiver.OnInterrupted())
                })
            }
        } else if (it is DrabelioFaceLoginFeature.News.OnResultSuccess) {
            it.faceLoginResult
            // The phone is passed through aes() before loginSuccess, and faceDetectCallback is not
            // called on this path.
            loginSuccess(origin, LoginWay.CodeLogin, phone.aes(), it.faceLoginResult)
        } else if (it is DrabelioFaceLoginFeature.News.ErrorExecutingRequest) {
            faceDetectCallback.fail(it.throwable)
        }
    }


    override fun run() {
        // docType falls back to a fixed value when AppRepository.docType is null.
        drabelioFaceLoginFeature.accept(
            DrabelioFaceLoginFeature.Wish.Init(
                phone,
                ZLZFacade.getMetaInfo(MainActivityContextProvider.get()),
                "REALID0002", AppRepository.docType ?: "08520000002",
                "1.2.16.230625174717"
            )
        )
    }

    init {
        lifecycle.resumePause {
            bind(drabelioFaceLoginFeature.news to newsListener)
        }
    }
}

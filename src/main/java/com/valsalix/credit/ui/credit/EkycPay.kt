/*
 * Runs face verification for a payment step through an Init-then-Result exchange with
 * PaymentFaceFeature. run() sends Init built from the activity's meta info. The news listener is
 * bound between resume and pause. On init success it starts startDrabelio and sends a Result wish
 * carrying phone and ekycScene, and result success calls faceDetectCallback.success. Feature
 * errors, a missing activity and the interrupt callback all end in faceDetectCallback.fail.
 */
package com.valsalix.credit.ui.credit

import androidx.lifecycle.Lifecycle
import com.ap.drabelio.hummer.api.ZLZFacade
import com.badoo.mvicore.android.lifecycle.resumePause
import com.valsalix.base.AppRepository
import com.valsalix.credit.ui.main.MainActivityContextProvider
import com.valsalix.credit.utils.startDrabelio
import com.valsalix.drabelio.PaymentFaceFeature
import io.reactivex.functions.Consumer

class EkycPay(
    lifecycle: Lifecycle,
    val phone: String,
    val ekycScene: String,
    val faceDetectCallback: FaceDetectCallback
) : Runnable {

    val paymentFaceFeature = PaymentFaceFeature()


    private val newsListener: Consumer<Any> = Consumer {
        if (it is PaymentFaceFeature.News.ErrorExecutingRequest) {
            faceDetectCallback.fail(it.throwable)
        } else if (it is PaymentFaceFeature.News.OnInitSuccess) {
            val activity = MainActivityContextProvider.get()
            // Checked again because the activity may be gone between run() and the init reply.
            if (activity == null) {
                faceDetectCallback.fail(Exception("activity is null"))
            } else {
                activity.startDrabelio(it.drabelioInitResponse, {
                    paymentFaceFeature.accept(
                        PaymentFaceFeature.Wish.Result(
                            it, phone,ekycScene
                        )
                    )
                }, {
                    faceDetectCallback.fail(FaceDetectResultReceiver.OnInterrupted())
                })
            }
        } else if (it is PaymentFaceFeature.News.OnResultSuccess) {
            faceDetectCallback.success()
        }
    }


    override fun run() {
        val activity = MainActivityContextProvider.get()
        // With no activity, no Init wish is sent and fail is reported at once.
        if (activity == null) {
            faceDetectCallback.fail(Exception("activity is null"))
        } else {
            paymentFaceFeature.accept(
                PaymentFaceFeature.Wish.Init(
                    phone,
                    ZLZFacade.getMetaInfo(activity),
                    "REALID0002", AppRepository.docType ?: "08520000002",
                    "1.2.16.230625174717"
                )
            )
        }
    }

    init {
        lifecycle.resumePause {
            bind(paymentFaceFeature.news to newsListener)
        }
    }
}

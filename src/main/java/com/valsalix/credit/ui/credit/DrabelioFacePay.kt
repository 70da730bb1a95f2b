package com.valsalix.credit.ui.credit

import com.ap.drabelio.hummer.api.ZLZFacade
import com.badoo.binder.Binder
import com.valsalix.base.AppRepository
import com.valsalix.base.UserRepository
import com.valsalix.credit.ui.main.MainActivityContextProvider
import com.valsalix.credit.utils.deAes
import com.valsalix.credit.utils.startDrabelio
import com.valsalix.drabelio.PaymentFaceFeature
import io.reactivex.functions.Consumer

/**
 * Face verification flow: start() sends Init; on init success the Drabelio SDK is launched, and its
 * result is submitted back to the feature. faceDetectCallback receives success or fail.
 */
class DrabelioFacePay(
    private val faceDetectCallback: FaceDetectCallback,
    private val ekycScene: String
) {
    private val paymentFaceFeature = PaymentFaceFeature()
    private val binder = Binder()

    /**
     * If MainActivityContextProvider.get() is null on init success, Drabelio is not launched and the
     * callback receives neither success nor fail.
     */
    private val newsListener = Consumer<PaymentFaceFeature.News> {
        when (it) {
            is PaymentFaceFeature.News.ErrorExecutingRequest -> {
                faceDetectCallback.fail(it.throwable)
            }

            is PaymentFaceFeature.News.OnInitSuccess -> MainActivityContextProvider.get()?.startDrabelio(
                it.drabelioInitResponse, {
                // The phone is decrypted again at submit time. Cancelling the SDK is reported as
                // InterruptedException.
                paymentFaceFeature.accept(PaymentFaceFeature.Wish.Result(it, UserRepository.encryptPhoneLocal.deAes(), ekycScene))
                }, { faceDetectCallback.fail(InterruptedException()) }
                )
            is PaymentFaceFeature.News.OnResultSuccess -> {
                faceDetectCallback.success()
            }
            else -> {}
        }
    }

    /**
     * 获取Zoloz公参
     * 使用Metainfo公参拉起zoloz SDK，获取认证结果(transactionId)后提交校验
     */
    init {
        // Bound at construction so news is already observed when start() emits Init.
        binder.apply {
            bind(paymentFaceFeature.news to newsListener)
        }
    }

    /**
     * AppRepository.docType falls back to the fixed code when null.
     */
    fun start() {
        paymentFaceFeature.accept(
            PaymentFaceFeature.Wish.Init(
                UserRepository.encryptPhoneLocal.deAes(),
                ZLZFacade.getMetaInfo(MainActivityContextProvider.get()),
                "REALID0002",
                AppRepository.docType ?: "08520000002",
                "1.2.16.230625174717"
            )
        )
    }
}

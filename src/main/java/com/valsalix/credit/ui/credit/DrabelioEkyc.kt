/*
 * Runs a Drabelio eKYC flow and reports its outcome to a FaceDetectCallback. start() sends an Init
 * wish to DrabelioFeature, and all replies arrive as news on the listener bound at construction.
 * OnInitSuccess launches the Drabelio SDK from the current main activity. A completed transaction
 * goes back to the feature as an ApplyResult wish, and the OnResultSuccess news that follows
 * reports success. Request errors and user interruption report failure.
 */
package com.valsalix.credit.ui.credit

import com.ap.drabelio.hummer.api.ZLZFacade
import com.badoo.binder.Binder
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.valsalix.base.AppRepository
import com.valsalix.credit.ui.main.MainActivityContextProvider
import com.valsalix.credit.utils.startDrabelio
import com.valsalix.drabelio.DrabelioFeature
import io.reactivex.functions.Consumer
import org.json.JSONObject

class DrabelioEkyc constructor(
    private val faceDetectCallback: FaceDetectCallback,
    private val ekycType: String?,
) {
    /**
     * Created on first access, which is the bind call in init, so the feature exists before
     * start() can send to it.
     */
    private val drabelioFeature by lazy { DrabelioFeature() }
    private val binder = Binder()
    private val newsListener = Consumer<DrabelioFeature.News> {
        when (it) {
            is DrabelioFeature.News.ErrorExecutingRequest -> faceDetectCallback.fail(it.throwable)
            is DrabelioFeature.News.OnInitSuccess -> {
                SensorsDataAPI.sharedInstance().track("Register_eKYC", JSONObject())
                // With no main activity available, the init result is dropped and neither success
                // nor fail is called.
                MainActivityContextProvider.get()?.let { activity ->
                    activity.startDrabelio(
                        it.drabelioInitResponse, onCompleted = { transactionId ->
                            drabelioFeature.accept(
                                DrabelioFeature.Wish.ApplyResult(
                                    transactionId, ekycType
                                )
                            )
                        }, onInterrupted = {
                            SensorsDataAPI.sharedInstance().track("Register_eKYC_Result", JSONObject().apply {
                                put("result", "Fail")
                                put("ekyc_platform", "Drabelio")
                            })
                            faceDetectCallback.fail(InterruptedException())
                        }
                    )
                }
            }

            is DrabelioFeature.News.OnResultSuccess -> faceDetectCallback.success()
        }
    }

    /**
     * Binding at construction means news produced by the Init wish from start() already has a
     * listener.
     */
    init {
        binder.bind(drabelioFeature.news to newsListener)
    }

    /**
     * When AppRepository has no docType, a fixed default code is sent instead.
     */
    fun start() {
        (drabelioFeature).accept(
            DrabelioFeature.Wish.Init(
                ZLZFacade.getMetaInfo(MainActivityContextProvider.get()),
                serviceLevel = "REALID0002",
                docType = AppRepository.docType ?: "08520000002",
                v = "1.2.16.230625174717",
            )
        )
    }
}

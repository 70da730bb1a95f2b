/*
 * Concrete face detector that starts an eKYC flow and turns its callbacks into LiveData results.
 * Creating an instance runs ConfigFromService immediately. ekyc passes this object to DrabelioEkyc
 * as its callback, so the outcome of the flow comes back through success and fail.
 */
package com.valsalix.credit.ui.credit

import android.app.Activity
import com.valsalix.credit.config.ConfigFromService

/**
 * 人脸识别
 *
 */

class FaceDetectImp(
    private val activity: Activity
): FaceDetect(), FaceDetectCallback {
    init {
        ConfigFromService().execute()
    }

    override fun faceLogin(type: String, phone: String) {}
    override fun ekyc(ekycType: String?) {
        DrabelioEkyc(this, ekycType).start()
    }
    override fun facePay(ekycScene: String) {}

    /**
     * LiveData rules require the main thread when value is set directly, as it is here.
     */
    override fun success() {
        pFaceResult.value = Result.Success
    }
    override fun fail(throwable: Throwable) {
        pFaceResult.value = Result.Fail(throwable)
    }

    /**
     * 人脸识别结果
     */
    interface Result {
        /**
         * 成功
         */
        object Success : Result

        /**
         * 失败
         */
        class Fail(
            /**
             * 失败原因
             */
            val throwable: Throwable? = null
        ) : Result
    }
}

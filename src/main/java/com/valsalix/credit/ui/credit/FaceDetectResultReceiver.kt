/*
 * Receives face-detection callbacks and exposes the outcome as LiveData with its own Result types.
 * Unlike FaceDetectImp, it also hands each failure's cause to dispatchCode. On failure, Fail is
 * stored before dispatchCode(false) is called.
 */
package com.valsalix.credit.ui.credit

import androidx.lifecycle.LiveData
import com.valsalix.base.data.ValueLiveData

/**
 * 人脸识别结果接收器
 *
 */
class FaceDetectResultReceiver: FaceDetectCallback {
    private val pFaceResult = ValueLiveData<Result>()
    val faceResult: LiveData<Result> = pFaceResult

    interface Result {
        object Success : Result
        class Fail(
            val throwable: Throwable? = null
        ) : Result
    }
    override fun success() {
        pFaceResult.value = Result.Success
    }

    class OnInterrupted: Throwable()
    override fun fail(throwable: Throwable) {
        pFaceResult.value = Result.Fail(throwable)
        throwable.dispatchCode(false)
    }
}

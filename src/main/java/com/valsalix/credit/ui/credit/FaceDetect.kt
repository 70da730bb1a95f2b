/*
 * Base class for face recognition flows. Subclasses write results to the protected
 * MutableLiveData, and code in the module observes the same object through the read-only
 * faceResult.
 */
package com.valsalix.credit.ui.credit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * 人脸识别
 *
 */
abstract class FaceDetect {
    protected val pFaceResult = MutableLiveData<FaceDetectImp.Result>()
    internal val faceResult: LiveData<FaceDetectImp.Result> = pFaceResult

    //TODO 未完成
    abstract fun faceLogin(type: String, phone: String)
    abstract fun ekyc(ekycType: String?)
    //TODO 未完成
    abstract fun facePay(ekycScene: String)
}

/*
 * Runs a Runnable built by a factory and caches it, so a later call without a factory runs the
 * last one again.
 */
package com.valsalix.credit.ui.credit

import androidx.lifecycle.Lifecycle

/**
 * 人脸识别执行器
 *
 */
class FaceDetectExecutor(private val lifecycle: Lifecycle) {
    private var runnable: Runnable? = null

    fun execute(faceDetectFactory: FaceDetectFactory? = null) {
        faceDetectFactory?.let { runnable = it.get(lifecycle) }
        runnable?.run()
    }
}

/*
 * Builds the Runnable that FaceDetectExecutor runs, using the lifecycle that the executor holds.
 */
package com.valsalix.credit.ui.credit

import androidx.lifecycle.Lifecycle

interface FaceDetectFactory {
    fun get(lifecycle: Lifecycle): Runnable
}

// Stand-in for MVICore's Android part (com.badoo.mvicore.android), which no registry here serves.
package com.badoo.mvicore.android

import com.badoo.mvicore.feature.FeatureScheduler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/** Effects are reduced, and state and news delivered, on the Android main thread. */
object AndroidMainThreadFeatureScheduler : FeatureScheduler {
    override fun <T> observeOn(effects: Observable<T>): Observable<T> =
        effects.observeOn(AndroidSchedulers.mainThread())
}

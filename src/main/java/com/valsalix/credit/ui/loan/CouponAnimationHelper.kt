/*
 * Emits a tick count every 5.3 seconds on the main thread through result, so observers can drive a
 * repeating coupon animation. start() begins ticking only once, stop() ends it, and the owner's
 * destroy event calls stop().
 */
package com.valsalix.credit.ui.loan

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dylanc.longan.doOnLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CouponAnimationHelper(lifecycleOwner: LifecycleOwner) {
    private val timeResult = MutableLiveData<Long>()
    internal val result: LiveData<Long> = timeResult
    private var disposable: Disposable? = null

    init {
        lifecycleOwner.doOnLifecycle(onDestroy = { stop() })
    }

    @SuppressLint("CheckResult")
    private fun interval() {
        Observable.interval(0, 5300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Stored on subscribe so start() sees a running timer and stop() can dispose it.
                disposable = it
            }
            .subscribe {
                // The first tick is 0 at once, then 1, 2 and so on every 5300 ms.
                timeResult.value = it
            }
    }

    fun start() {
        if (disposable != null) return
        interval()
    }

    fun stop() {
        disposable?.dispose()
        disposable = null
    }

}

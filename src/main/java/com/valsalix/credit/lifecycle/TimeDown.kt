/*
 * Runs a countdown in whole seconds with RxJava and publishes its progress through three LiveData
 * streams. timeDown subscribes to an interval that ticks on an io thread and is observed on the
 * main thread. Subscribing posts start as true and done as false, each tick sets the seconds left,
 * and completion sets done to true.
 */
package com.valsalix.credit.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class TimeDown {
    private val timeLive = MutableLiveData<Long>()
    private val done = MutableLiveData<Boolean>()

    fun downTime(): LiveData<Long> = timeLive
    fun done(): LiveData<Boolean> = done
    private val start = MutableLiveData<Boolean>()
    fun start(): LiveData<Boolean> = start

    fun timeDown(count: Long) {
        val obs = Observable.intervalRange(0, count, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Turns the 0-based tick index into seconds left, so count 3 emits 3, 2 and 1 before
        // completing.
        obs.map { count - it }
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    done.postValue(false)
                    start.postValue(true)
                }

                override fun onNext(t: Long) {
                    timeLive.value = t
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    done.value = true
                }
            })
    }
}

/*
 * Wraps RxJava combineLatest so that callers get a Pair or a Triple of the newest values.
 */
package com.valsalix.base

import io.reactivex.Observable
import io.reactivex.ObservableSource

fun <T1, T2> combineLatest(
    o1: ObservableSource<T1>,
    o2: ObservableSource<T2>
): ObservableSource<Pair<T1, T2>> {
    // Emits only once every source has emitted, and then again on each later emission from any
    // source.
    return Observable.combineLatest(o1, o2) { t1, t2 ->
        Pair(t1, t2)
    }
}

fun <T1, T2, T3> combineLatest(
    o1: ObservableSource<T1>,
    o2: ObservableSource<T2>,
    o3: ObservableSource<T3>
): ObservableSource<Triple<T1, T2, T3>> {
    return Observable.combineLatest(o1, o2, o3) { t1, t2, t3 ->
        Triple(t1, t2, t3)
    }
}

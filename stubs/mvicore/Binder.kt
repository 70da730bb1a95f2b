// Stand-in for MVICore's binder (com.badoo.binder), which no registry here serves.
package com.badoo.binder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** Connects sources to consumers until it is cleared or disposed. */
class Binder : Disposable {
    private val connections = CompositeDisposable()

    fun <T : Any> bind(connection: Pair<ObservableSource<out T>, Consumer<in T>>) {
        connections.add(Observable.wrap(connection.first).subscribe({ connection.second.accept(it) }, {}))
    }

    fun clear() = connections.clear()

    override fun dispose() = connections.dispose()

    override fun isDisposed() = connections.isDisposed
}

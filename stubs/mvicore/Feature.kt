// Stand-in for MVICore (com.badoo.mvicore), which no registry here serves: the members that the app calls.
package com.badoo.mvicore.feature

import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.Bootstrapper
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/** Runs a feature's effects: where they are reduced and its state and news are delivered. */
interface FeatureScheduler {
    fun <T> observeOn(effects: Observable<T>): Observable<T>
}

/**
 * A wish goes to the actor with the current state; each effect that it emits is reduced into the new
 * state, and the news publisher may turn it into one piece of news. The feature is the source of its
 * states (the current one first) and takes wishes as a consumer.
 */
open class ActorReducerFeature<Wish : Any, Effect : Any, State : Any, News : Any>(
    initialState: State,
    bootstrapper: Bootstrapper<Wish>? = null,
    private val actor: Actor<State, Wish, Effect>,
    private val reducer: Reducer<State, Effect>,
    private val newsPublisher: NewsPublisher<Wish, Effect, State, News>? = null,
    private val featureScheduler: FeatureScheduler? = null
) : ObservableSource<State>, Consumer<Wish>, Disposable {

    private val states = BehaviorSubject.createDefault(initialState)
    private val newsSubject = PublishSubject.create<News>()
    private val disposables = CompositeDisposable()

    val state: State get() = states.value!!

    val news: ObservableSource<News> get() = newsSubject

    init {
        bootstrapper?.let { disposables.add(it().subscribe(::accept)) }
    }

    override fun accept(wish: Wish) {
        val effects: Observable<out Effect> = actor(state, wish)
        val scheduled = featureScheduler?.observeOn(effects) ?: effects
        disposables.add(scheduled.subscribe({ effect ->
            val newState = reducer(state, effect)
            states.onNext(newState)
            newsPublisher?.invoke(wish, effect, newState)?.let(newsSubject::onNext)
        }, RxJavaPlugins::onError))
    }

    override fun subscribe(observer: Observer<in State>) = states.subscribe(observer)

    override fun dispose() = disposables.dispose()

    override fun isDisposed() = disposables.isDisposed
}

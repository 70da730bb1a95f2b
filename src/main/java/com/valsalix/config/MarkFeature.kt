/*
 * Runs the app-mark requests as an MVICore feature on the Android main thread. A Wish goes to the
 * actor, which calls the api and emits effects. The reducer folds each effect into State, and the
 * news publisher turns result and error effects into one-off News. Both wishes share the isLoading
 * flag, so a second request of either kind is dropped until the first one ends. Each request
 * stream emits StartedLoading before its result or error.
 */
package com.valsalix.config

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.Empty
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.config.MarkFeature.ActorImpl
import com.valsalix.config.MarkFeature.Effect
import com.valsalix.config.MarkFeature.News
import com.valsalix.config.MarkFeature.NewsPublisherImpl
import com.valsalix.config.MarkFeature.ReducerImpl
import com.valsalix.config.MarkFeature.State
import com.valsalix.config.MarkFeature.Wish
import io.reactivex.Observable

class MarkFeature : ActorReducerFeature<Wish, Effect, State, News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler
) {

    /**
     * success becomes true only after a GetMark result, and nothing in this feature resets it.
     */
    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false
    )

    sealed class Wish {

        object GetMark : Wish()
        object UpdateMark : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        data class MarkResult(val result: MarkResponse) : Effect()
        data class UpdateMarkResult(val result: Empty) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    interface News {
        class OnMarkResult(val result: MarkResponse) : News
        class UpdateMarkResult(val result: Empty) : News
        class ErrorExecutingRequest(val throwable: Throwable) : News
    }

    class ActorImpl : Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {
                is Wish.GetMark -> {
                    // Ignoring the wish while isLoading is set keeps one request in flight, since
                    // the flag is read from the state at the moment the wish is dispatched.
                    if (state.isLoading) return Observable.empty()

                    api.appMark(Empty())
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> {
                            // A null data body throws here, and onErrorReturn below turns that
                            // into ErrorLoading, the same as a network failure.
                            Effect.MarkResult(it.data!!)
                        }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }

                }
                is Wish.UpdateMark -> {
                    if (state.isLoading) return Observable.empty()

                    api.updateAppMark(Empty())
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> {
                            // A null body is handled the same way as in GetMark, and the Empty
                            // result is passed on unchanged.
                            Effect.UpdateMarkResult(it.data!!)
                        }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }

                }
            }
        }
    }

    /**
     * Every effect except StartedLoading clears isLoading, which lets both wishes run again. Only
     * MarkResult sets success.
     */
    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.MarkResult -> state.copy(isLoading = false, success = true)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
                is Effect.UpdateMarkResult -> state.copy(isLoading = false)
            }
        }
    }

    /**
     * StartedLoading produces no news, so listeners hear only about finished requests and
     * failures.
     */
    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.MarkResult -> News.OnMarkResult(effect.result)
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                is Effect.UpdateMarkResult -> News.UpdateMarkResult(effect.result)
                else -> null
            }
        }
    }
}

/*
 * Runs one network request per phone-number wish as an MVICore feature on the Android main thread.
 * The actor turns a Get wish into a stream that first emits StartedLoading, then either Success
 * with the response data or ErrorLoading on failure. The reducer folds these effects into the
 * loading and success flags, and the news publisher forwards results and errors as one-off news.
 * The isLoading flag set by the reducer is what the actor reads to drop repeated wishes while a
 * request is in flight.
 */
package com.valsalix.drabelio

import com.valsalix.drabelio.FaceIdUseFeature.Effect
import com.valsalix.drabelio.FaceIdUseFeature.News
import com.valsalix.drabelio.FaceIdUseFeature.State
import com.valsalix.drabelio.FaceIdUseFeature.Wish
import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class FaceIdUseFeature : ActorReducerFeature<Wish, Effect, State, News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler,
) {

    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false,
    )

    sealed class Wish {
        class Get(val phone: String) : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        class Success(val result: String) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        class Success(val result: String) : News
        class ErrorExecutingRequest(val throwable: Throwable) : News
    }

    class ActorImpl : Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {
                is Wish.Get -> {
                    // A Get that arrives while a request is in flight emits nothing, so repeated
                    // wishes start no second call.
                    if (state.isLoading) {
                        Observable.empty()
                    } else {
                        drabelioApi.useFacePlus(FaceIdUseBody(wish.phone))
                            .compose(NetworkHandle.applyResponseHandle())
                            .map { Effect.Success(it.data!!) as Effect }
                            .startWith(Effect.StartedLoading)
                            .onErrorReturn { Effect.ErrorLoading(it) }
                    }
                }
            }
        }
    }

    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.Success -> state.copy(isLoading = false, success = true)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            return when(effect) {
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                is Effect.Success -> News.Success(effect.result)
                else -> null
            }
        }
    }
}

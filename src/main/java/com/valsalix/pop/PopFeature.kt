/*
 * Makes one pop-up query per Query wish and passes the server's PopResponse on as news. The actor
 * emits StartedLoading and then Success or ErrorLoading. The reducer uses these effects only to
 * switch isLoading, so State never holds the response, and the news publisher forwards the
 * response or the failure. The listener decides from the news whether to show the pop-up.
 */
package com.valsalix.pop

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.pop.PopFeature.Effect
import com.valsalix.pop.PopFeature.News
import com.valsalix.pop.PopFeature.State
import com.valsalix.pop.PopFeature.Wish
import io.reactivex.Observable

/**
 * Asks whether a reminder pop-up is due (GET /api/credit/pop/query/{type}). Effects, state and
 * news are delivered on the Android main thread.
 */
class PopFeature : ActorReducerFeature<Wish, Effect, State, News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler
) {

    /**
     * isLoading is the only state. The actor reads it to drop queries while one is in flight.
     */
    data class State(
        val isLoading: Boolean = false
    )

    sealed class Wish {
        /**
         * type 1: overdue repayments; type 2: EDDA not set up.
         */
        class Query(val type: Int) : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        /**
         * response is never null, because the actor turns a missing data field into ErrorLoading.
         */
        class Success(val response: PopResponse) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        class Success(val response: PopResponse) : News
        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News
    }

    class ActorImpl : Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {
                is Wish.Query -> {
                    // A query that arrives while one is in flight is dropped, whatever its type.
                    if (state.isLoading) return Observable.empty()

                    // it.data!! throws when the response has no data. Because onErrorReturn comes
                    // after map, that exception becomes ErrorLoading, just like a network failure.
                    // startWith makes isLoading true before any result arrives.
                    popApi.query(wish.type)
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> { Effect.Success(it.data!!) }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }
                }
            }
        }
    }

    /**
     * Both outcomes clear isLoading, so the next Query of any type is accepted.
     */
    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.Success -> state.copy(isLoading = false)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    /**
     * StartedLoading returns null and publishes nothing. The news carries no type, so a listener
     * that sends both types cannot tell from the news alone which query it answers.
     */
    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.Success -> News.Success(effect.response)
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                else -> null
            }
        }
    }
}

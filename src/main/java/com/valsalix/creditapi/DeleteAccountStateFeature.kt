/*
 * Runs the deleteState request as an MVICore feature and hands its string result out as news. A
 * Get wish makes the actor emit StartedLoading, then Success or ErrorLoading. The reducer tracks
 * only the loading and success flags, while the news publisher carries the result or the error to
 * observers. State starts idle, there is no bootstrapper, and everything runs on the Android main
 * thread.
 */
package com.valsalix.creditapi

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class DeleteAccountStateFeature : ActorReducerFeature<DeleteAccountStateFeature.Wish, DeleteAccountStateFeature.Effect, DeleteAccountStateFeature.State, DeleteAccountStateFeature.News>(
    DeleteAccountStateFeature.State(),
    null,
    DeleteAccountStateFeature.ActorImpl(),
    DeleteAccountStateFeature.ReducerImpl(),
    DeleteAccountStateFeature.NewsPublisherImpl(),
    AndroidMainThreadFeatureScheduler
) {

    sealed class Wish {
        object Get : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        data class Success(val result: String) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    data class State(val isLoading: Boolean = false, val success: Boolean = false)

    sealed interface News {
        class OnError(throwable: Throwable) : RequestError(throwable), News
        data class OnResult(val result: String) : News
    }

    class ActorImpl : (State, Wish) -> Observable<out Effect> {
        /**
         * While a request is in flight, isLoading is true and a further Get returns an empty
         * stream, so duplicates are dropped.
         */
        override fun invoke(state: State, wish: Wish): Observable<out Effect> =
            when (wish) {
                is Wish.Get -> if (state.isLoading) Observable.empty()
                else
                    creditApi.deleteState()
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> { Effect.Success(it.data!!) }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }
            }
    }

    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.StartedLoading -> state.copy(isLoading = true)
            is Effect.Success -> state.copy(isLoading = false, success = true)
            is Effect.ErrorLoading -> state.copy(isLoading = false)
        }
    }

    class NewsPublisherImpl : (Wish, Effect, State) -> News? {
        /**
         * The result string reaches observers only through OnResult, since State keeps just the
         * success flag. StartedLoading produces no news.
         */
        override fun invoke(wish: Wish, effect: Effect, state: State): News? = when (effect) {
            is Effect.ErrorLoading -> News.OnError(effect.throwable)
            is Effect.Success -> News.OnResult(effect.result)
            else -> null
        }
    }
}

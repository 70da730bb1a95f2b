/*
 * Runs one account-deletion request as an MVICore feature. A Get wish goes to the actor, which
 * turns the request into a stream of effects. The reducer folds each effect into the
 * loading/success state, and the news publisher turns the outcome into one-off news. State starts
 * idle, there is no bootstrapper, and the feature is scheduled on the Android main thread.
 */
package com.valsalix.creditapi

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class DeleteAccountFeature : ActorReducerFeature<DeleteAccountFeature.Wish, DeleteAccountFeature.Effect, DeleteAccountFeature.State, DeleteAccountFeature.News>(
    DeleteAccountFeature.State(),
    null,
    DeleteAccountFeature.ActorImpl(),
    DeleteAccountFeature.ReducerImpl(),
    DeleteAccountFeature.NewsPublisherImpl(),
    AndroidMainThreadFeatureScheduler
) {

    sealed class Wish {
        object Get : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        object Success : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    data class State(val isLoading: Boolean = false, val success: Boolean = false)

    sealed interface News {
        class OnError(throwable: Throwable) : RequestError(throwable), News
        object OnResult : News
    }

    class ActorImpl : (State, Wish) -> Observable<out Effect> {
        /**
         * A Get that arrives while isLoading is true yields no effects, so repeated wishes never
         * start a second request. startWith emits StartedLoading ahead of the result, and
         * onErrorReturn turns any failure into ErrorLoading, so the stream completes instead of
         * erroring.
         */
        override fun invoke(state: State, wish: Wish): Observable<out Effect> =
            when (wish) {
                is Wish.Get -> if (state.isLoading) Observable.empty()
                else
                    creditApi.deleteAccount()
                        .compose(NetworkHandle.applyResponseHandle())
                        .map { Effect.Success as Effect }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }
            }
    }

    class ReducerImpl : (State, Effect) -> State {
        /**
         * No branch sets success back to false, so once true it stays true; an error only clears
         * isLoading.
         */
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.StartedLoading -> state.copy(isLoading = true)
            is Effect.Success -> state.copy(isLoading = false, success = true)
            is Effect.ErrorLoading -> state.copy(isLoading = false)
        }
    }

    class NewsPublisherImpl : (Wish, Effect, State) -> News? {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? = when (effect) {
            is Effect.ErrorLoading -> News.OnError(effect.throwable)
            is Effect.Success -> News.OnResult
            else -> null
        }
    }
}

/*
 * Runs one loan check on the Android main thread. The actor turns a Get wish into a request stream
 * of effects. The reducer folds those effects into State, and the news publisher turns the
 * outcomes into one-off news. Each request emits StartedLoading first, then Success or
 * ErrorLoading.
 */
package com.valsalix.creditapi

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class LoanStateFeature :
    ActorReducerFeature<LoanStateFeature.Wish, LoanStateFeature.Effect, LoanStateFeature.State, LoanStateFeature.News>
        (
        initialState = State(),
        bootstrapper = null,
        actor = ActorImpl(),
        reducer = ReducerImpl(),
        newsPublisher = NewsPublisherImpl(),
        featureScheduler = AndroidMainThreadFeatureScheduler
    ) {

    data class State(val isLoading: Boolean = false, val success: Boolean = false)

    sealed class Wish {
        data class Get(val productCode: String) : Wish()
    }


    sealed class Effect {
        object StartedLoading : Effect()
        class Success(val result: String) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }


    sealed interface News {
        class OnError(throwable: Throwable) : RequestError(throwable), News
        class OnResult(val result: String) : News
    }

    class ActorImpl() : Function2<State, Wish, Observable<out Effect>> {
        override fun invoke(state: State, wish: Wish): Observable<out Effect> = when (wish) {
            is Wish.Get -> {
                // A Get that arrives while a request is in flight yields no effects, so calls
                // never overlap. startWith sets isLoading before any result arrives. onErrorReturn
                // turns a failure into ErrorLoading instead of ending the stream with an error.
                if (state.isLoading) Observable.empty()
                else creditApi.hasLoan(wish.productCode)
                    .compose(NetworkHandle.applyResponseHandle())
                    .map<Effect> { Effect.Success(it.data!!) }
                    .startWith(Effect.StartedLoading)
                    .onErrorReturn { Effect.ErrorLoading(it) }
            }
        }
    }

    class ReducerImpl() : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.ErrorLoading -> {
                state.copy(isLoading = false)
            }
            Effect.StartedLoading -> {
                state.copy(isLoading = true)
            }
            is Effect.Success -> {
                // success stays true after later loads or errors, since no effect clears it.
                state.copy(isLoading = false, success = true)
            }
        }
    }


    class NewsPublisherImpl() : Function3<Wish, Effect, State, News?> {
        /**
         * StartedLoading maps to null, so no news is published for it.
         */
        override fun invoke(wish: Wish, effect: Effect, state: State): News? = when (effect) {
            is Effect.ErrorLoading -> News.OnError(effect.throwable)
            is Effect.Success -> News.OnResult(effect.result)
            else -> null
        }
    }
}

/*
 * Loads the bank list with MVICore on the Android main thread. A GetBanks wish makes the actor
 * call bankList and emit StartedLoading, then Success or ErrorLoading. The reducer folds these
 * effects into two flags, and the news publisher turns results into one-off News. State never
 * holds the list, so subscribers get the banks only through OnSuccess.
 */
package com.valsalix.bill

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.Empty
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class BankListFeature : ActorReducerFeature<BankListFeature.Wish, BankListFeature.Effect, BankListFeature.State, BankListFeature.News>(
    initialState = BankListFeature.State(),
    actor = BankListFeature.ActorImpl(),
    reducer = BankListFeature.ReducerImpl(),
    newsPublisher = BankListFeature.NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler
) {
    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false
    )

    sealed class Wish {
        object GetBanks : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        data class Success(val result: List<BankWrapper>) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }


    class ActorImpl : Function2<State, Wish, Observable<out Effect>> {
        override fun invoke(state: State, wish: Wish): Observable<Effect> {
            // startWith emits StartedLoading before the request. onErrorReturn comes after map, so
            // a request or response-handling error, or a null data that makes !! throw, becomes
            // ErrorLoading instead of ending the stream.
            return when (wish) {
                is Wish.GetBanks -> api.bankList(Empty())
                    .compose(NetworkHandle.applyResponseHandle())
                    .map<Effect> { Effect.Success(it.data!!) }
                    .startWith(Effect.StartedLoading)
                    .onErrorReturn { Effect.ErrorLoading(it) }
            }
        }
    }

    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State {
            // ErrorLoading only clears isLoading, so success stays true after a later failure.
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.Success -> state.copy(isLoading = false, success = true)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    class NewsPublisherImpl : Function3<Wish, Effect, State, News?> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            // StartedLoading produces no news.
            return when (effect) {
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                is Effect.Success -> News.OnSuccess(effect.result)
                else -> null
            }
        }
    }

    /**
     * Nested type, separate from com.valsalix.base.net.News; subscribers receive these classes.
     */
    interface News {

        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News

        class OnSuccess(val result: List<BankWrapper>) : News
    }
}

/*
 * Runs a fee request through an MVICore actor-reducer pipeline: a BillFee wish goes to the actor,
 * which returns a stream of effects, and each effect is reduced into State and also handed to the
 * news publisher for one-off events. State.isLoading links the two: the reducer sets and clears
 * it, and the actor reads it to ignore repeat wishes. Processing runs on the Android main thread.
 */
package com.valsalix.bill

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.Empty
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class BillFeeFeature :
    ActorReducerFeature<BillFeeFeature.Wish, BillFeeFeature.Effect, BillFeeFeature.State, BillFeeFeature.News>(
        initialState = State(),
        actor = ActorImpl(),
        reducer = ReducerImpl(),
        newsPublisher = NewsPublisherImpl(),
        featureScheduler = AndroidMainThreadFeatureScheduler
    ) {

    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false,
    )

    sealed class Wish {
        object BillFee : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        class Success(val result: List<FeeResponse>) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {

        class ErrorExecutingRequest(val throwable: Throwable) : News
        class OnSuccess(val result: List<FeeResponse>) : News
    }

    class ActorImpl :
        (State, Wish) -> Observable<out Effect> {
        /**
         * Through startWith, StartedLoading is emitted before the request's outcome, then Success
         * with the response data; onErrorReturn turns any error in the chain, including a null
         * data failing the !! in map, into one ErrorLoading effect.
         */
        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {
                is Wish.BillFee -> {
                    // While a request is loading, a new BillFee wish yields an empty stream, so no
                    // second request starts.
                    when (state.isLoading) {
                        true -> {
                            Observable.empty()
                        }
                        else -> api.billFee(Empty())
                            .compose(NetworkHandle.applyResponseHandle())
                            .map<Effect> { Effect.Success(it.data!!) }
                            .startWith(Effect.StartedLoading)
                            .onErrorReturn { Effect.ErrorLoading(it) }
                    }
                }
            }
        }
    }

    class ReducerImpl :
        (State, Effect) -> State {
        /**
         * An ErrorLoading clears isLoading without touching success, so a later BillFee wish can
         * start a fresh request.
         */
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.Success -> state.copy(isLoading = false, success = true)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    class NewsPublisherImpl :
        (Wish, Effect, State) -> News? {
        /**
         * StartedLoading maps to null, so news is only published when a request ends, either with
         * the fee list or with the error.
         */
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                is Effect.Success -> News.OnSuccess(effect.result)
                else -> null
            }
        }
    }
}

/*
 * Tracks one request, started by a QueryState wish, through MVICore's actor, reducer and news
 * publisher on the Android main thread. The actor emits effects, the reducer folds each into
 * State, and the publisher turns the same effects into one-off News. The wish's tag is carried
 * through to the success news so callers can match replies.
 */
package com.valsalix.bill

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.Empty
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class BillApplyFeature : ActorReducerFeature<BillApplyFeature.Wish, BillApplyFeature.Effect, BillApplyFeature.State, BillApplyFeature.News>(
    initialState = State(),
    actor = BillApplyFeature.ActorImpl(),
    reducer = BillApplyFeature.ReducerImpl(),
    newsPublisher = BillApplyFeature.NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler,
) {

    class ActorImpl : Function2<State, Wish, Observable<out Effect>> {
        override fun invoke(state: State, wish: Wish): Observable<Effect> =
            when (wish) {
                is Wish.QueryState -> if (state.isLoading) {
                    Observable.empty()
                } else {
                    api.billApply(Empty())
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> { Effect.Success(it.data!!.isOpen, wish.tag) }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }
                }
            }
    }

    sealed class Wish {
        class QueryState(val tag: String? = null) : Wish()
    }

    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false,
    )

    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.Success -> state.copy(isLoading = false, success = true)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    sealed class Effect {
        object StartedLoading : Effect()

        /**
         * result holds the response's isOpen value.
         */
        data class Success(
            val result: String,
            val tag: String? = null,
        ) : Effect()

        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    interface News {
        class ErrorExecutingRequest(val throwable: Throwable) : News

        class OnSuccess(
            val result: String,
            val tag: String? = null,
        ) : News
    }

    class NewsPublisherImpl : Function3<Wish, Effect, State, News?> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? =
            when (effect) {
                is Effect.StartedLoading -> null
                is Effect.Success -> News.OnSuccess(effect.result, effect.tag)
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
            }
    }
}

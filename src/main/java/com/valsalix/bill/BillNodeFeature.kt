/*
 * Loads bill node data through an MVICore actor-reducer pipeline: a QueryNode wish goes to the
 * actor, which emits effects, the reducer folds them into State, and the news publisher turns
 * finished requests into events. The optional tag travels unchanged from the wish into Success and
 * then into OnSuccess, so a caller can match a result to its query. State.isLoading, set by
 * StartedLoading and cleared by Success or ErrorLoading, is what the actor reads to drop
 * overlapping queries.
 */
package com.valsalix.bill

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.Empty
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class BillNodeFeature :
    ActorReducerFeature<BillNodeFeature.Wish, BillNodeFeature.Effect, BillNodeFeature.State, BillNodeFeature.News>(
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
        /**
         * The tag is not sent with the request, which always passes Empty(); it is only carried
         * back in the result.
         */
        class QueryNode(val tag: String? = null) : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        data class Success(val result: BillNodeResponse, val tag: String? = null) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {

        /**
         * Extends RequestError with the throwable, so the failure can be handled as a RequestError
         * as well as this feature's News.
         */
        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News

        class OnSuccess(val result: BillNodeResponse, val tag: String? = null) : News
    }

    class ActorImpl :
        (State, Wish) -> Observable<out Effect> {
        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {
                is Wish.QueryNode -> {
                    // A QueryNode arriving while loading returns an empty stream, so its tag is
                    // dropped and no news is published for it.
                    when (state.isLoading) {
                        true -> {
                            Observable.empty()
                        }
                        else -> api.billNode(Empty())
                            .compose(NetworkHandle.applyResponseHandle())
                            .map<Effect> { Effect.Success(it.data!!, wish.tag) }
                            .startWith(Effect.StartedLoading)
                            .onErrorReturn { Effect.ErrorLoading(it) }
                    }
                }
            }
        }
    }

    class ReducerImpl :
        (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            // For example, a failing query yields StartedLoading then ErrorLoading, taking
            // isLoading from false to true and back to false while success keeps its previous
            // value.
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.Success -> state.copy(isLoading = false, success = true)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    class NewsPublisherImpl :
        (Wish, Effect, State) -> News? {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            // Only finished requests produce news; StartedLoading maps to null.
            return when (effect) {
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                is Effect.Success -> News.OnSuccess(effect.result, effect.tag)
                else -> null
            }
        }
    }
}

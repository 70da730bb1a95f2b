/*
 * Runs credit quota and node requests as an MVICore actor-reducer feature scheduled on the Android
 * main thread. Each wish goes to ActorImpl, which emits StartedLoading and then one success or
 * error effect. ReducerImpl folds every effect into State but only changes isLoading, leaving
 * nodeResponse as it was. NewsPublisherImpl turns the finishing effects into one-off News, so
 * request results reach subscribers only as news.
 */
package com.valsalix.creditapi

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class CreditPointFeature(
) : ActorReducerFeature<CreditPointFeature.Wish, CreditPointFeature.Effect, CreditPointFeature.State, CreditPointFeature.News>(
        // -- Initial value of the State.
        initialState = State(),
        // -- Actor. The only executor of side-effects
        actor = ActorImpl(),
        // -- Processor of effects.
        reducer = ReducerImpl(),
        // -- Publisher of news to the outside World.
        newsPublisher = NewsPublisherImpl(),
        featureScheduler = AndroidMainThreadFeatureScheduler
) {
    /**
     * isLoading turns true on StartedLoading and false again on the next success or error effect
     * of either request kind.
     */
    data class State(
            val isLoading: Boolean = false,
            val nodeResponse: NodeResponse? = null,
    )

    // Feature Wishes
    sealed class Wish {
        /**
         * The tag is carried unchanged through NodeSuccess into NodeResult news.
         */
        data class Node(val tag: String? = null) : Wish()
        object Quota : Wish()
    }

    // Feature News
    sealed interface News {
        /**
         * Only quota failures become this news; node failures are published as OnNodeError
         * instead.
         */
        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News
        data class NodeResult(val node: NodeResponse, val tag: String? = null) : News
        data class QuotaResult(val result: QuotaResponse) : News
        data class OnNodeError(val throwable: Throwable) : News
    }

    sealed class Effect {
        object StartedLoading : Effect()
        data class NodeSuccess(val response: NodeResponse, val tag: String? = null) : Effect()
        data class QuotaSuccess(val response: QuotaResponse) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
        data class NodeError(val throwable: Throwable) : Effect()
    }

    // Runs the credit API request for each wish and maps its outcome to effects.
    class ActorImpl : (CreditPointFeature.State, CreditPointFeature.Wish) -> Observable<out CreditPointFeature.Effect> {

        /**
         * startWith puts StartedLoading ahead of the request outcome. onErrorReturn turns a
         * failure into a final error effect, so the stream completes instead of erroring. A null
         * data field makes the map step throw, and that ends up as ErrorLoading for Quota or
         * NodeError for Node.
         */
        override fun invoke(state: State, wish: Wish): Observable<Effect> {
            return when (wish) {
                is Wish.Quota -> creditApi.quota().compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> { Effect.QuotaSuccess(it.data!!) }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }
                is Wish.Node -> creditApi.node().compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> { Effect.NodeSuccess(it.data!!, wish.tag) }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.NodeError(it) }
            }
        }
    }

    class ReducerImpl : Reducer<CreditPointFeature.State, CreditPointFeature.Effect> {

        /**
         * If a Quota wish and a Node wish overlap, the first to finish sets isLoading to false
         * while the other request is still running.
         */
        override operator fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.NodeSuccess -> state.copy(isLoading = false)
                is Effect.QuotaSuccess -> state.copy(isLoading = false)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
                is Effect.NodeError -> state.copy(isLoading = false)
            }
        }
    }

    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        /**
         * StartedLoading maps to null here, so starting a request publishes no news.
         */
        override fun invoke(wish: Wish, effect: Effect, state: State): News? =
            when (effect) {
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                is Effect.NodeSuccess -> News.NodeResult(effect.response, effect.tag)
                is Effect.QuotaSuccess -> News.QuotaResult(effect.response)
                is Effect.NodeError -> News.OnNodeError(effect.throwable)
                else -> null
            }

    }


}

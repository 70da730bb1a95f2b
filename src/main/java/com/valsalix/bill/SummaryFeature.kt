/*
 * Runs a single summary request through an MVICore actor-reducer loop on the Android main-thread
 * scheduler. A SummaryData wish makes the actor emit StartedLoading, then either Success with the
 * response data or ErrorLoading with the thrown error. The reducer folds these effects into the
 * loading and success flags. The news publisher turns Success and ErrorLoading into one-off news
 * for observers. Both flags start false.
 */
package com.valsalix.bill

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class SummaryFeature :
    ActorReducerFeature<SummaryFeature.Wish, SummaryFeature.Effect, SummaryFeature.State, SummaryFeature.News>(
        initialState = State(),
        actor = ActorImpl(),
        reducer = ReducerImpl(),
        newsPublisher = NewsPublisherImpl(),
        featureScheduler = AndroidMainThreadFeatureScheduler
    ) {

    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false
    )

    sealed class Wish {
        class SummaryData(val body: SummaryBody) :
            Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()

        data class Success(val result: SummaryResponse) : Effect()

        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        class OnSuccess(val result: SummaryResponse) : News

        class ErrorExecutingRequest(throwable: Throwable) :
            RequestError(throwable), News

    }

    class ActorImpl :
        Actor<State, Wish, Effect> {
        /**
         * startWith puts StartedLoading ahead of the request's result, so the loading flag is set
         * before any outcome arrives. onErrorReturn turns any failure into ErrorLoading, so the
         * stream completes instead of erroring; this includes request or response-handling errors
         * and the NullPointerException from the `!!` on null data.
         */
        override fun invoke(state: State, wish: Wish): Observable<Effect> {
            return when (wish) {
                is Wish.SummaryData -> api.summaryData(wish.body)
                    .compose(NetworkHandle.applyResponseHandle())
                    .map { body ->
                        val result = body.data!!
                        // The cast widens Success to Effect, so startWith and onErrorReturn can
                        // add the other Effect subtypes to the same stream.
                        SummaryFeature.Effect.Success(result) as SummaryFeature.Effect
                    }
                    .startWith(SummaryFeature.Effect.StartedLoading)
                    .onErrorReturn { SummaryFeature.Effect.ErrorLoading(it) }
            }
        }
    }

    class ReducerImpl : Reducer<SummaryFeature.State, SummaryFeature.Effect> {
        /**
         * success is set true on Success and is never cleared afterwards, since ErrorLoading
         * resets only isLoading. For example, a Success followed later by an ErrorLoading leaves
         * isLoading=false and success=true.
         */
        override fun invoke(
            state: SummaryFeature.State,
            effect: SummaryFeature.Effect
        ): SummaryFeature.State =
            when (effect) {
                is SummaryFeature.Effect.StartedLoading ->
                    state.copy(isLoading = true)

                is SummaryFeature.Effect.Success ->
                    state.copy(
                        isLoading = false,
                        success = true
                    )

                is SummaryFeature.Effect.ErrorLoading ->
                    state.copy(
                        isLoading = false
                    )

            }
    }

    class NewsPublisherImpl :
        NewsPublisher<SummaryFeature.Wish, SummaryFeature.Effect, SummaryFeature.State, SummaryFeature.News> {
        /**
         * StartedLoading falls to the else branch and yields null, so no news is published when
         * loading starts.
         */
        override fun invoke(
            wish: SummaryFeature.Wish,
            effect: SummaryFeature.Effect,
            state: SummaryFeature.State
        ): SummaryFeature.News? =
            when (effect) {
                is SummaryFeature.Effect.Success -> SummaryFeature.News.OnSuccess(effect.result)
                is SummaryFeature.Effect.ErrorLoading -> SummaryFeature.News.ErrorExecutingRequest(effect.throwable)
                else -> null
            }
    }
}

/*
 * Runs a loan calculation as an MVICore actor-reducer feature, exposing loading state and one-off
 * results. A Wish.Calculator goes to ActorImpl, which sends a CalculatorBody through
 * creditApi.calculator and emits StartedLoading followed by Success or ErrorLoading. ReducerImpl
 * folds each effect into State, while NewsPublisherImpl turns the closing effect into News
 * carrying the response or the error. Feature work is scheduled on the Android main thread.
 */
package com.valsalix.creditapi

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class CalculatorFeature :
    ActorReducerFeature<CalculatorFeature.Wish, CalculatorFeature.Effect, CalculatorFeature.State, CalculatorFeature.News>(
        initialState = CalculatorFeature.State(),
        actor = CalculatorFeature.ActorImpl(),
        reducer = CalculatorFeature.ReducerImpl(),
        newsPublisher = CalculatorFeature.NewsPublisherImpl(),
        featureScheduler = AndroidMainThreadFeatureScheduler
    ) {

    sealed class Wish {
        data class Calculator(
            val loanAmt: Long,
            val productCode: String,
            val repaymentNumber: Int
        ) : Wish()
    }

    /**
     * Each request yields StartedLoading first, then exactly one of Success or ErrorLoading.
     */
    sealed class Effect {
        object StartedLoading : Effect()

        class Success(val result: CalculatorResponse) : Effect()

        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    /**
     * success is never set back to false here: a later StartedLoading or ErrorLoading leaves it
     * true once any request has succeeded.
     */
    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false
    )

    /**
     * News carries one-off outcomes that State does not hold, namely the response payload and the
     * failure.
     */
    sealed interface News {

        class OnResult(val result: CalculatorResponse) : News

        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable),
            News
    }

    class ActorImpl :
        Actor<CalculatorFeature.State, CalculatorFeature.Wish, CalculatorFeature.Effect> {

        /**
         * startWith makes StartedLoading the first emission; onErrorReturn comes after map, so a
         * network failure, or a null data hitting the !! in map, ends as an ErrorLoading effect
         * instead of an error terminating the stream.
         */
        override fun invoke(state: State, wish: Wish): Observable<Effect> =
            when (wish) {
                is Wish.Calculator -> creditApi.calculator(
                    CalculatorBody(
                        loanAmt = wish.loanAmt,
                        productCode = wish.productCode,
                        repaymentNumber = wish.repaymentNumber
                    )
                )
                    .compose(NetworkHandle.applyResponseHandle())
                    .map<Effect> { Effect.Success(it.data!!) }
                    .startWith(Effect.StartedLoading)
                    .onErrorReturn { Effect.ErrorLoading(it) }
            }
    }

    class ReducerImpl : Reducer<CalculatorFeature.State, CalculatorFeature.Effect> {
        /**
         * Each branch copies State and changes only the flags named; isLoading is true only
         * between StartedLoading and the closing effect.
         */
        override fun invoke(state: State, effect: Effect): State =
            when (effect) {

                is Effect.StartedLoading -> state.copy(isLoading = true)

                is Effect.Success -> state.copy(
                    isLoading = false,
                    success = true
                )

                is Effect.ErrorLoading -> state.copy(
                    isLoading = false
                )
            }
    }

    class NewsPublisherImpl :
        NewsPublisher<CalculatorFeature.Wish, CalculatorFeature.Effect, CalculatorFeature.State, CalculatorFeature.News> {
        /**
         * StartedLoading falls to the else branch and publishes nothing, so observers get news
         * only when a request finishes.
         */
        override fun invoke(
            wish: Wish,
            effect: Effect,
            state: State
        ): News? =
            when (effect) {

                is Effect.Success -> News.OnResult(effect.result)

                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)

                else -> null
            }
    }
}

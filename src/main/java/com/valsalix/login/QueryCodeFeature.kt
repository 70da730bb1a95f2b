/*
 * Looks up the SMS code for a phone and keeps the last good one in State. ActorImpl passes the
 * phone straight to queryCode and returns StartedLoading, then Success with the Int in the
 * response data or ErrorLoading. ReducerImpl records the code and success, and NewsPublisherImpl
 * also emits the code as news. A new query is accepted only after the previous one ends, since
 * isLoading is checked first.
 */
package com.valsalix.login

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.login.QueryCodeFeature.Effect
import com.valsalix.login.QueryCodeFeature.News
import com.valsalix.login.QueryCodeFeature.State
import com.valsalix.login.QueryCodeFeature.Wish
import io.reactivex.Observable

/**
 * Asks the server for the SMS code sent to a phone (GET /api/user/getVecode), a test aid that
 * fills the code field. The screens read the State: success with the code.
 */
class QueryCodeFeature : ActorReducerFeature<Wish, Effect, State, News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler
) {

    /**
     * code is meaningful only while success is true; a failed query clears success.
     */
    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false,
        val code: Int = 0
    )

    sealed class Wish {
        class Query(val phone: String) : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        /**
         * Success is a data class, so two successes with the same code are equal.
         */
        data class Success(val code: Int) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        class Success(val code: Int) : News
        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News
    }

    class ActorImpl : Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {
                is Wish.Query -> {
                    // Dropped while a query is in flight.
                    if (state.isLoading) return Observable.empty()

                    // A null data field throws at !!. onErrorReturn, placed after startWith, turns
                    // that or a failed call into ErrorLoading.
                    getLoginApi().queryCode(wish.phone)
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> { Effect.Success(it.data!!) }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }
                }
            }
        }
    }

    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            // StartedLoading clears success but leaves code, so a stale code stays until it is
            // replaced. For example, a query answered with 1234 gives (false, true, 1234); the
            // next query gives (true, false, 1234), and if it fails, (false, false, 1234).
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true, success = false)
                is Effect.Success -> state.copy(isLoading = false, success = true, code = effect.code)
                is Effect.ErrorLoading -> state.copy(isLoading = false, success = false)
            }
        }
    }

    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            // StartedLoading yields no news; Success and ErrorLoading publish after their State
            // change.
            return when (effect) {
                is Effect.Success -> News.Success(effect.code)
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                else -> null
            }
        }
    }
}

/*
 * Calls the logout endpoint and reports the outcome as news. Wish.LoginOut carries nothing, so
 * ActorImpl calls loginOut() with no arguments. It returns StartedLoading, then Success with the
 * response message or ErrorLoading. ReducerImpl only toggles isLoading, which the actor reads to
 * ignore repeated logouts until the first one ends.
 */
package com.valsalix.login

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.login.LoginOutFeature.Effect
import com.valsalix.login.LoginOutFeature.News
import com.valsalix.login.LoginOutFeature.State
import com.valsalix.login.LoginOutFeature.Wish
import io.reactivex.Observable

/**
 * Ends the session on the server (DELETE /api/credit/logout). Clearing the local token is the
 * listener's job.
 */
class LoginOutFeature : ActorReducerFeature<Wish, Effect, State, News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler
) {

    data class State(
        val isLoading: Boolean = false
    )

    sealed class Wish {
        /**
         * An object, so every logout wish is the same instance.
         */
        object LoginOut : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        class Success(val msg: String?) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        class Success(val msg: String?) : News
        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News
    }

    class ActorImpl : Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {
                is Wish.LoginOut -> {
                    // A second logout while one is in flight is dropped.
                    if (state.isLoading) return Observable.empty()

                    // Only msg is read, not data, so a response that passes applyResponseHandle
                    // succeeds even with no data; msg may be null and is passed on as is.
                    // onErrorReturn comes last, so failures end as ErrorLoading rather than as a
                    // stream error.
                    getLoginApi().loginOut()
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> { Effect.Success(it.msg) }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }
                }
            }
        }
    }

    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            // Success and ErrorLoading both end loading; nothing else about the logout is kept in
            // State.
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.Success -> state.copy(isLoading = false)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            // StartedLoading yields null; listeners get only Success with the message or the
            // wrapped error.
            return when (effect) {
                is Effect.Success -> News.Success(effect.msg)
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                else -> null
            }
        }
    }
}

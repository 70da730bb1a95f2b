/*
 * Runs one request that moves the application past its password step, with no body to fill in. A
 * PasswordNode wish goes to the actor, which emits StartedLoading, then either Success with the
 * server's msg or ErrorLoading with the failure. The reducer uses these effects only to switch
 * isLoading, and the news publisher turns the last two into news. State holds nothing but the
 * loading flag, so the screen learns the outcome only from news.
 */
package com.valsalix.password

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.Empty
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.password.PasswordNodeFeature.Effect
import com.valsalix.password.PasswordNodeFeature.News
import com.valsalix.password.PasswordNodeFeature.State
import com.valsalix.password.PasswordNodeFeature.Wish
import io.reactivex.Observable

/**
 * Tells the server that the applicant chose biometric login instead of a password (POST
 * api/credit/apply/set/pwdNode), which completes the password step of the application.
 */
class PasswordNodeFeature : ActorReducerFeature<Wish, Effect, State, News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler
) {

    /**
     * isLoading is true from StartedLoading until Success or ErrorLoading, and the actor reads it
     * to drop repeated wishes.
     */
    data class State(
        val isLoading: Boolean = false
    )

    sealed class Wish {
        object PasswordNode : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        /**
         * msg is passed on as the server sent it and may be null.
         */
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
                is Wish.PasswordNode -> {
                    // Dropped while a request is in flight.
                    if (state.isLoading) return Observable.empty()

                    // startWith puts StartedLoading ahead of the response, so isLoading is already
                    // true when the result arrives. onErrorReturn comes last, so a failure from
                    // the call, from the response handling or from map ends the stream as one
                    // ErrorLoading effect rather than as a stream error.
                    api.pwdNode(Empty())
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> { Effect.Success(it.msg) }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }
                }
            }
        }
    }

    /**
     * Success and failure both only clear isLoading, so a new PasswordNode wish is accepted again
     * after either one.
     */
    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.Success -> state.copy(isLoading = false)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    /**
     * Publishes one news item per finished request; for StartedLoading it returns null, which
     * publishes nothing.
     */
    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.Success -> News.Success(effect.msg)
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                else -> null
            }
        }
    }
}

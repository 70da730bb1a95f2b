/*
 * Sends a user's new password, its confirmation and the biometric choice, and reports the result
 * both in State and as news. A SetPassword wish goes to the actor, which emits StartedLoading and
 * then Success or ErrorLoading. The reducer turns these into isLoading, success and msg, and the
 * news publisher repeats the outcome as news. Because StartedLoading sets success back to null, a
 * screen watching State sees each attempt start with no outcome.
 */
package com.valsalix.password

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.password.SetPasswordFeature.Effect
import com.valsalix.password.SetPasswordFeature.News
import com.valsalix.password.SetPasswordFeature.State
import com.valsalix.password.SetPasswordFeature.Wish
import io.reactivex.Observable

/**
 * Sets the first password of a logged-in user (POST api/user/setPassword). The outcome is both in
 * State (success) and in news.
 */
class SetPasswordFeature : ActorReducerFeature<Wish, Effect, State, News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler
) {

    /**
     * success is null until a request has finished, then true or false for its outcome.
     */
    data class State(
        val isLoading: Boolean = false,
        val success: Boolean? = null,
        val msg: String? = null
    )

    /**
     * The actor copies all four values into SetPasswordBody and checks none of them.
     */
    sealed class Wish {
        /**
         * isFace is "Y" to turn on biometric login with the password, else "N".
         */
        class SetPassword(
            val userId: Long,
            val newUserPwd: String,
            val sureUserPwd: String,
            val isFace: String
        ) : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        /**
         * msg is never null here, because the actor replaces a missing server message with "".
         */
        class Success(val msg: String) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        /**
         * result is the server's message for the user, empty when it sent none.
         */
        class Success(val result: String) : News
        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News
    }

    class ActorImpl : Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {
                is Wish.SetPassword -> {
                    // Repeated taps while a request is in flight are dropped.
                    if (state.isLoading) return Observable.empty()

                    // The body built here carries no rawUserPwd, unlike an update. startWith puts
                    // StartedLoading first, and onErrorReturn, placed last, turns any failure in
                    // the call, in the response handling or in map into ErrorLoading.
                    api.setPassword(
                        SetPasswordBody(
                            userId = wish.userId,
                            newUserPwd = wish.newUserPwd,
                            sureUserPwd = wish.sureUserPwd,
                            isFace = wish.isFace
                        )
                    )
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> { Effect.Success(it.msg ?: "") }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }
                }
            }
        }
    }

    /**
     * msg is written only on Success. For example, a first attempt succeeds with msg "ok", giving
     * success true and msg "ok". A retry's StartedLoading gives success null, still with msg "ok".
     * A failure then gives success false, still with msg "ok".
     */
    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true, success = null)
                is Effect.Success -> state.copy(isLoading = false, success = true, msg = effect.msg)
                is Effect.ErrorLoading -> state.copy(isLoading = false, success = false)
            }
        }
    }

    /**
     * Each finished request publishes one item. StartedLoading publishes nothing, so news never
     * says that a request has started.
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

/*
 * Sends the phone number and both password entries to the reset endpoint, then reports the result
 * in State and as news. A ReSetPassword wish reaches the actor, which emits StartedLoading and
 * then either Success with the server's msg or ErrorLoading. The reducer turns these effects into
 * isLoading, success and msg, and the news publisher repeats the last two as news. A failure shows
 * only as news: ErrorLoading changes nothing in State but isLoading.
 */
package com.valsalix.password

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.password.ReSetPasswordFeature.Effect
import com.valsalix.password.ReSetPasswordFeature.News
import com.valsalix.password.ReSetPasswordFeature.State
import com.valsalix.password.ReSetPasswordFeature.Wish
import io.reactivex.Observable

/**
 * Sets a new password after the forgot-password identity check (POST
 * /api/credit/nl/forgot/password). The screen reads success and msg from State.
 */
class ReSetPasswordFeature : ActorReducerFeature<Wish, Effect, State, News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler
) {

    /**
     * Once success is true, no effect sets it back to false; msg is the server's message.
     */
    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false,
        val msg: String? = null
    )

    sealed class Wish {
        /**
         * The actor copies these three values unchanged into ResetPasswordBody; nothing here
         * checks that newUserPwd and sureUserPwd match or are non-empty.
         */
        class ReSetPassword(val phone: String, val newUserPwd: String, val sureUserPwd: String) : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        class Success(val msg: String?) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        class Success(val msg: String?) : News
        class ErrorExecuting(throwable: Throwable) : RequestError(throwable), News
    }

    class ActorImpl : Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {
                is Wish.ReSetPassword -> {
                    // Repeated taps while a request is in flight are dropped.
                    if (state.isLoading) return Observable.empty()

                    // startWith makes StartedLoading reach the reducer before the response does.
                    // onErrorReturn, placed last, also catches a failure thrown inside the
                    // response handling or inside map, so each wish ends in exactly one Success or
                    // ErrorLoading.
                    api.resetPassword(ResetPasswordBody(wish.phone, wish.newUserPwd, wish.sureUserPwd))
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> { Effect.Success(it.msg) }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }
                }
            }
        }
    }

    /**
     * Success clears isLoading and stores msg, which is null when the server sent no message.
     * ErrorLoading leaves msg from any earlier success.
     */
    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.Success -> state.copy(isLoading = false, success = true, msg = effect.msg)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    /**
     * StartedLoading yields null and so publishes nothing; each finished request publishes one
     * Success or ErrorExecuting.
     */
    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.Success -> News.Success(effect.msg)
                is Effect.ErrorLoading -> News.ErrorExecuting(effect.throwable)
                else -> null
            }
        }
    }
}

/*
 * Runs a password change as an MVICore feature on the Android main-thread scheduler. Each
 * UpdatePassword wish goes to the actor, which turns the request into a stream of effects. The
 * reducer folds each effect into State, and the news publisher turns failures into one-off News
 * for the screen.
 */
package com.valsalix.password

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class UpdatePasswordFeature :
        ActorReducerFeature<UpdatePasswordFeature.Wish, UpdatePasswordFeature.Effect, UpdatePasswordFeature.State, UpdatePasswordFeature.News>(
                initialState = UpdatePasswordFeature.State(),
                actor = UpdatePasswordFeature.ActorImpl(),
                reducer = UpdatePasswordFeature.ReducerImpl(),
                newsPublisher = UpdatePasswordFeature.NewsPublisherImpl(),
                featureScheduler = AndroidMainThreadFeatureScheduler
        ) {

    sealed class Wish {
        data class UpdatePassword(val userId: Long, val rawUserPwd: String, val newUserPwd: String, val sureUserPwd: String) : Wish()
    }


    sealed class Effect {
        object StartedLoading : Effect()
        class Success(val msg: String?) : Effect()
        /**
         * Carries the failure to the news publisher; the reducer keeps no trace of it in State.
         */
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    class ActorImpl : Function2<State, Wish, Observable<out Effect>> {
        override fun invoke(state: State, wish: Wish): Observable<Effect> =
                when (wish) {
                    is Wish.UpdatePassword -> {
                        // While a request is in flight, a repeated wish emits nothing, so double
                        // taps send only one request.
                        if (state.isLoading) {
                            Observable.empty()
                        } else {
                            // Emits StartedLoading first, then Success with the response message.
                            // Any error, including one raised by the response handler, becomes
                            // ErrorLoading instead of ending the feature's stream.
                            api.updatePassword(SetPasswordBody(wish.userId, wish.rawUserPwd, wish.newUserPwd, wish.sureUserPwd))
                                    .compose(NetworkHandle.applyResponseHandle())
                                    .map<Effect> {
                                        return@map UpdatePasswordFeature.Effect.Success(it.msg)
                                    }
                                    .startWith(UpdatePasswordFeature.Effect.StartedLoading)
                                    .onErrorReturn { UpdatePasswordFeature.Effect.ErrorLoading(it) }
                        }
                    }
                }
    }

    /**
     * Once set, success stays true; ErrorLoading only clears isLoading, so a later failure keeps
     * success and msg from an earlier success.
     */
    data class State(
            val isLoading: Boolean = false,
            val success: Boolean = false,
            val msg: String? = null
    )


    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: UpdatePasswordFeature.Effect): State =
                when (effect) {
                    is UpdatePasswordFeature.Effect.StartedLoading -> state.copy(
                            isLoading = true
                    )

                    is UpdatePasswordFeature.Effect.ErrorLoading -> state.copy(
                            isLoading = false
                    )

                    is UpdatePasswordFeature.Effect.Success -> state.copy(
                            isLoading = false,
                            success = true,
                            msg = effect.msg
                    )
                }
    }

    sealed interface News {

        class ErrorExecutingRequest(val throwable: Throwable) : News
    }

    /**
     * Only ErrorLoading yields news; returning null for the other effects publishes nothing, so
     * errors reach the view once rather than living in State.
     */
    class NewsPublisherImpl : Function3<Wish, Effect, State, News?> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? =
                when (effect) {
                    is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                    else -> null
                }
    }
}

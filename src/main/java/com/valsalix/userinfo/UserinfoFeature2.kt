/*
 * Loads a user's info through an MVICore feature that runs on the Android main thread. A
 * GetUserinfo wish goes to the actor, which turns the network call into a stream of effects. The
 * reducer folds each effect into State, and the news publisher emits news once a request succeeds
 * or fails. The actor reads isLoading to drop wishes while a request is in flight.
 */
package com.valsalix.userinfo

import com.valsalix.userinfo.UserinfoFeature2.Effect
import com.valsalix.userinfo.UserinfoFeature2.News
import com.valsalix.userinfo.UserinfoFeature2.State
import com.valsalix.userinfo.UserinfoFeature2.Wish
import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.ExceptionUtils
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class UserinfoFeature2 : ActorReducerFeature<Wish, Effect, State, News>(
    initialState = State(),
    bootstrapper = null,
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler
) {

    /**
     * After a failed reload, success and userinfo keep their earlier values, because the reducer
     * only clears isLoading on error.
     */
    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false,
        val userinfo: Userinfo? = null
    )

    sealed class Wish {
        data class GetUserinfo(
            val userId: Long
        ) : Wish()
    }

    interface News {
        class OnUserInfo(val userinfo: Userinfo) : News
        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News
    }

    sealed class Effect {
        object StartedLoading : Effect()
        class Success(val userinfo: Userinfo) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect() {
            override fun toString(): String = ExceptionUtils.buildErrorMessage("ErrorLoading(throwable=", throwable, ")")
        }

    }

    class ActorImpl : Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<Effect> {
            return when (wish) {
                is Wish.GetUserinfo -> {
                    // A repeated wish during a load yields no effects, so no parallel request
                    // starts.
                    if (state.isLoading) {
                        Observable.empty()
                    } else {
                        // startWith emits StartedLoading before any response. onErrorReturn comes
                        // after it, so an error ends the stream with a single ErrorLoading effect.
                        api
                            .getUserinfo(UserinfoBody(wish.userId))
                            .compose(NetworkHandle.applyResponseHandle())
                            .map<Effect> {
                                // If the data is null, the !! throws inside map, and the error
                                // becomes ErrorLoading.
                                Effect.Success(it.data!!)
                            }
                            .startWith(Effect.StartedLoading)
                            .onErrorReturn { Effect.ErrorLoading(it) }
                    }
                }
            }
        }
    }

    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            // StartedLoading followed by ErrorLoading puts isLoading back to false and changes
            // nothing else.
            return when (effect) {
                is Effect.StartedLoading -> state.copy(
                    isLoading = true
                )
                is Effect.Success -> state.copy(
                    isLoading = false,
                    success = true,
                    userinfo = effect.userinfo
                )
                is Effect.ErrorLoading -> state.copy(
                    isLoading = false
                )
            }
        }
    }

    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            // StartedLoading maps to null, so news only comes when a request finishes.
            return when (effect) {
                is Effect.Success -> News.OnUserInfo(effect.userinfo)
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                else -> null
            }
        }
    }

}

/*
 * Loads user info for a user id as an MVICore feature run on the Android main thread. The actor
 * turns a GetUserinfo wish into a stream of effects, the reducer folds each effect into State, and
 * the news publisher turns the same effects into one-off News. The actor reads isLoading to drop a
 * request while another is in flight.
 */
package com.valsalix.userinfo

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class UserinfoFeature : ActorReducerFeature<UserinfoFeature.Wish, UserinfoFeature.Effect,
        UserinfoFeature.State, UserinfoFeature.News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler
) {

    /**
     * success stays true once any request has succeeded, because no effect sets it back to false;
     * ErrorLoading only clears isLoading.
     */
    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false
    )

    sealed class Wish {
        data class GetUserinfo(
            val userId: Long
        ) : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        class Success(val userinfo: Userinfo) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        class ErrorExecutingRequest(throwable: Throwable) :
            RequestError(throwable), News

        class OnUserInfo(val userinfo: Userinfo) : News
    }

    class ActorImpl : Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<Effect> = when (wish) {
            is Wish.GetUserinfo -> {
                // A GetUserinfo arriving during a load emits no effects, so no second request
                // starts and state is unchanged.
                if (state.isLoading)
                    Observable.empty()
                else {
                    // Effects arrive in order: StartedLoading first via startWith, then a Success
                    // for each response that passes NetworkHandle's handling.
                    api
                        .getUserinfo(
                            UserinfoBody(wish.userId)
                        )
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> {
                            // A null data throws here, and onErrorReturn turns that into
                            // ErrorLoading just like a network failure.
                            Effect.Success(it.data!!)
                        }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn {
                            // An error ends the stream with this one effect, so isLoading returns
                            // to false and the next wish can load again.
                            Effect.ErrorLoading(it)
                        }
                }
            }
        }
    }

    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect) = when (effect) {
            is Effect.StartedLoading -> state.copy(
                isLoading = true
            )

            is Effect.Success -> {
                state.copy(
                    isLoading = false,
                    success = true
                )
            }

            is Effect.ErrorLoading -> state.copy(isLoading = false)
        }
    }

    class NewsPublisherImpl() : NewsPublisher<UserinfoFeature.Wish, Effect, State, News?> {
        /**
         * StartedLoading maps to null, which publishes no news.
         */
        override fun invoke(wish: Wish, effect: Effect, state: State) = when (effect) {
            is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
            is Effect.Success -> News.OnUserInfo(effect.userinfo)
            else -> null
        }
    }
}

/*
 * Loads a nickname-and-avatar result through an MVICore feature whose work is scheduled on the
 * Android main thread. A Get wish goes to the actor, which emits StartedLoading and then either
 * Success or ErrorLoading. The reducer folds those effects into the loading and success flags. The
 * news publisher turns only Success and ErrorLoading into one-off news. The isLoading flag in
 * state is what stops a second Get from starting a parallel request.
 */
package com.valsalix.userinfo

import com.valsalix.userinfo.NickAndAvatarFeature.Effect
import com.valsalix.userinfo.NickAndAvatarFeature.News
import com.valsalix.userinfo.NickAndAvatarFeature.State
import com.valsalix.userinfo.NickAndAvatarFeature.Wish
import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.Empty
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class NickAndAvatarFeature : ActorReducerFeature<Wish, Effect, State, News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler
) {

    sealed class Effect {
        object StartedLoading : Effect()
        class Success(val result: NickAndAvatarResult) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News
        class OnResult(val result: NickAndAvatarResult) : News
    }

    sealed class Wish {
        object Get : Wish()
    }

    /**
     * No effect ever resets success to false once it is true.
     */
    data class State(val isLoading: Boolean = false, val success: Boolean = false)

    class ActorImpl : (State, Wish) -> Observable<out Effect> {
        /**
         * StartedLoading is emitted before any response. Any error, including one thrown when data
         * is null, becomes ErrorLoading, so the effect stream completes instead of failing.
         */
        override fun invoke(state: State, wish: Wish): Observable<Effect> = when (wish) {
            is Wish.Get -> when {
                // A Get that arrives while a request is in flight is dropped.
                state.isLoading -> Observable.empty()
                else -> api.nickAndAvatar(Empty())
                    .compose(NetworkHandle.applyResponseHandle())
                    .map<Effect> { Effect.Success(it.data!!) }
                    .startWith(Effect.StartedLoading)
                    .onErrorReturn { Effect.ErrorLoading(it) }
            }
        }
    }
    class ReducerImpl : (State, Effect) -> State {
        /**
         * ErrorLoading leaves success untouched, so an earlier success still reads true after a
         * later failure.
         */
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.StartedLoading -> state.copy(isLoading = true)
            is Effect.Success -> state.copy(isLoading = false, success = true)
            is Effect.ErrorLoading -> state.copy(isLoading = false)
        }
    }

    class NewsPublisherImpl :
        (Wish, Effect, State) -> News? {
        /**
         * StartedLoading returns null, so it publishes no news.
         */
        override fun invoke(wish: Wish, effect: Effect, state: State): News? =
            when (effect) {
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                is Effect.Success -> News.OnResult(effect.result)
                else -> null
            }

    }
}

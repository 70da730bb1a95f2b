/*
 * Checks whether a user has switched device and tracks whether that check is loading and whether
 * it has succeeded. A Get wish goes to ActorImpl, which calls the userinfo API. Its effects go to
 * ReducerImpl, which updates State, and to NewsPublisherImpl, which emits one-off results or
 * errors carrying the caller's tag. The feature starts from a default State and runs on the
 * Android main-thread scheduler.
 */
package com.valsalix.userinfo

import com.valsalix.userinfo.UserSwitchDeviceFeature.Effect
import com.valsalix.userinfo.UserSwitchDeviceFeature.News
import com.valsalix.userinfo.UserSwitchDeviceFeature.State
import com.valsalix.userinfo.UserSwitchDeviceFeature.Wish
import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class UserSwitchDeviceFeature : ActorReducerFeature<Wish, Effect, State, News>
    (
        State(),
        null,
        ActorImpl(),
        ReducerImpl(),
        NewsPublisherImpl(),
        AndroidMainThreadFeatureScheduler
    ) {


    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false
    )

    sealed class Wish {
        /**
         * The tag is copied unchanged into the effects and news for this request, so a listener
         * can tell which call a result belongs to.
         */
        class Get(val userId: Long, val tag: String? = null) : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        class Success(val result: Boolean, val tag: String? = null) : Effect()
        data class ErrorLoading(val throwable: Throwable, val tag: String?) : Effect()
    }

    interface News {
        class ErrorExecutingRequest(val throwable: Throwable, val tag: String?) : News
        class OnResult(val result: Boolean, val tag: String? = null) : News
    }

    class ActorImpl : Function2<State, Wish, Observable<out Effect>> {
        override fun invoke(state: State, wish: Wish): Observable<Effect> = when (wish) {
            is Wish.Get -> {
                // While a check is loading, a second Get produces no effects, so the duplicate is
                // dropped rather than queued.
                if (!state.isLoading) {
                    // StartedLoading comes first, then Success with the response data. Any error,
                    // including a null data field failing the non-null assertion, becomes
                    // ErrorLoading, so the stream ends normally.
                    api
                        .userSwitchDevice(wish.userId)
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> { Effect.Success(it.data!!, wish.tag) }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it, wish.tag) }
                } else {
                    Observable.empty()
                }
            }
        }
    }

    class ReducerImpl : Function2<State, Effect, State> {
        /**
         * Once set, success is never reset. For example, a success followed by a failed retry
         * leaves success true and isLoading false.
         */
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.StartedLoading -> state.copy(isLoading = true)
            is Effect.Success -> state.copy(isLoading = false, success = true)
            is Effect.ErrorLoading -> state.copy(isLoading = false)
        }
    }

    /**
     * Only Success and ErrorLoading produce news. StartedLoading maps to null, so loading starts
     * without news.
     */
    class NewsPublisherImpl : Function3<Wish, Effect, State, News?> {
        override fun invoke(
            wish: Wish,
            effect: Effect,
            state: State
        ): News? =
            when (effect) {
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable, effect.tag)
                is Effect.Success -> News.OnResult(effect.result, effect.tag)
                else -> null
            }
    }
}

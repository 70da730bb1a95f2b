/*
 * Runs an update of a nickname and avatar as an MVICore feature on the Android main thread. A
 * Wish.Update goes to ActorImpl, which calls the network and emits StartedLoading, then Success or
 * ErrorLoading. ReducerImpl folds each effect into State, and NewsPublisherImpl turns the success
 * and error effects into one-off News. Update wishes that arrive while a request is loading are
 * dropped.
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

class UpdateNickAndAvatarFeature :
    ActorReducerFeature<UpdateNickAndAvatarFeature.Wish, UpdateNickAndAvatarFeature.Effect, UpdateNickAndAvatarFeature.State, UpdateNickAndAvatarFeature.News>(
        initialState = UpdateNickAndAvatarFeature.State(),
        actor = UpdateNickAndAvatarFeature.ActorImpl(),
        reducer = UpdateNickAndAvatarFeature.ReducerImpl(),
        newsPublisher = UpdateNickAndAvatarFeature.NewsPublisherImpl(),
        featureScheduler = AndroidMainThreadFeatureScheduler
    ) {

    sealed class Wish {
        /**
         * With the defaults, isDefault is 0 and name and url are null; all three are passed
         * unchanged into UpdateNickAvatarBody.
         */
        class Update(
            val isDefault: Int = 0,
            val name: String? = null,
            val url: String? = null
        ) : Wish()
    }

    /**
     * isLoading is true from StartedLoading until Success or ErrorLoading arrives; only Success
     * sets success, and no effect sets it back to false.
     */
    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false
    )

    sealed class Effect {
        object StartedLoading : Effect()

        class Success(val msg: String) : Effect()

        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        class OnResult(val msg: String) : News
        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News
    }

    class ActorImpl : Actor<State, Wish, Effect> {
        /**
         * StartedLoading is emitted first, then Success with the response message. onErrorReturn
         * comes last, so a failure in the call or in the response handling becomes ErrorLoading
         * and the stream completes instead of erroring.
         */
        override fun invoke(state: State, wish: Wish): Observable<Effect> {
            return when (wish) {
                is Wish.Update ->
                    when {
                        // Returning empty here means a second tap during a request sends nothing
                        // and leaves State unchanged.
                        state.isLoading -> Observable.empty()

                        else -> api.updateNickAndAvatar(
                            UpdateNickAvatarBody(
                                wish.isDefault,
                                wish.name,
                                wish.url
                            )
                        )
                            .compose(NetworkHandle.applyResponseHandle())
                            .map<Effect> { result -> Effect.Success(result.msg!!) }
                            .startWith(Effect.StartedLoading)
                            .onErrorReturn { throwable -> Effect.ErrorLoading(throwable) }
                    }
            }
        }
    }

    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State =
            when (effect) {
                is Effect.Success -> state.copy(isLoading = false, success = true)
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
    }


    /**
     * Only Success and ErrorLoading publish news; StartedLoading returns null and shows up only
     * through State.isLoading.
     */
    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? =
            when (effect) {
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                is Effect.Success -> News.OnResult(effect.msg)
                else -> null
            }
    }

}

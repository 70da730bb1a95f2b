/*
 * Loads the default avatar through an MVICore feature on the Android main-thread scheduler. A Get
 * wish goes to ActorImpl, which turns one request into a stream of effects. ReducerImpl folds each
 * effect into State, and NewsPublisherImpl turns results and failures into one-off News. No
 * bootstrapper is set, so nothing loads until a Get wish arrives.
 */
package com.valsalix.userinfo

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.Empty
import com.valsalix.base.RequestError
import com.valsalix.base.api.ApiState
import com.valsalix.base.exception.NetworkHandle

import io.reactivex.Observable

class DefaultAvatarFeature :
    ActorReducerFeature<DefaultAvatarFeature.Wish, DefaultAvatarFeature.Effect, DefaultAvatarFeature.State, DefaultAvatarFeature.News>(
        initialState = DefaultAvatarFeature.State(),
        bootstrapper = null,
        actor = DefaultAvatarFeature.ActorImpl(),
        reducer = DefaultAvatarFeature.ReducerImpl(),
        newsPublisher = DefaultAvatarFeature.NewsPublisherImpl(),
        featureScheduler = AndroidMainThreadFeatureScheduler,
    ) {

    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false,
    )

    sealed class Wish {
        object Get : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        class Success(val result: DefaultAvatarResult) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News
        class OnResult(val result: DefaultAvatarResult) : News
    }

    class ActorImpl : Function2<State, Wish, Observable<out Effect>> {
        override fun invoke(state: State, wish: Wish): Observable<Effect> {
            return when (wish) {

                is Wish.Get -> {
                    when {
                        // A Get arriving while isLoading is set yields no effects, so repeated
                        // wishes do not start a second request.
                        state.isLoading -> Observable.empty()
                        else -> api.defaultAvatar(Empty())
                            .compose(NetworkHandle.applyResponseHandle())
                            .map<Effect> { apiState: ApiState<DefaultAvatarResult> ->
                                Effect.Success(apiState.data!!)
                            }
                            .startWith(Effect.StartedLoading)
                            .onErrorReturn {
                                // Any upstream error, including the exception the !! throws on
                                // null data, ends the stream as one ErrorLoading effect after
                                // StartedLoading, instead of an error signal.
                                Effect.ErrorLoading(it)
                            }
                    }
                }

            }
        }
    }

    class ReducerImpl : Function2<State, Effect, State> {
        /**
         * success turns true on the first Success and stays true after later failures, since
         * ErrorLoading only clears isLoading.
         */
        override fun invoke(state: State, effect: Effect): State = when (effect) {

            is Effect.StartedLoading -> state.copy(
                isLoading = true,
            )

            is Effect.Success -> state.copy(
                isLoading = false,
                success = true,
            )

            is Effect.ErrorLoading -> state.copy(
                isLoading = false,
            )

        }
    }

    class NewsPublisherImpl : Function3<Wish, Effect, State, News?> {
        /**
         * State holds no avatar data, so the result and the error reach subscribers only through
         * this news; StartedLoading publishes nothing.
         */
        override fun invoke(wish: Wish, effect: Effect, state: State): News? = when (effect) {

            is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)

            is Effect.Success -> News.OnResult(effect.result)

            else -> null
        }
    }
}

/*
 * Fetches a set of configuration values through an MVICore feature on the Android main thread. A
 * CommonConfig wish goes to ActorImpl, which sends the request with the given keys and turns the
 * response into a stream of effects: StartedLoading first, then either Success or ErrorLoading.
 * ReducerImpl folds each effect into State, and NewsPublisherImpl emits one-off news for the
 * success and failure outcomes. The loading flag in State also stops requests from overlapping.
 */
package com.valsalix.config

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

/**
 * No bootstrapper is set, so nothing loads until a CommonConfig wish arrives.
 */
class CommonConfigFeature : ActorReducerFeature<
        CommonConfigFeature.Wish,
        CommonConfigFeature.Effect,
        CommonConfigFeature.State,
        CommonConfigFeature.News
        >(
    initialState = State(),
    bootstrapper = null,
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    AndroidMainThreadFeatureScheduler
) {
    sealed class Wish {
        class CommonConfig(val keys: String) : Wish()

    }

    // success and configs keep the values from the last successful load even after a later
    // failure.
    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false,
        val configs: Config.Configs? = null,
    )


    sealed class Effect {
        object StartedLoading : Effect()
        data class Success(val configs: Config.Configs) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect() {
            override fun toString(): String {
                return "ErrorLoading(throwable=$throwable)"
            }
        }
    }

    sealed interface News {
        class ErrorExecutingRequest(val throwable: Throwable): News
        class Config(val configs: com.valsalix.config.Config.Configs): News
    }

    class ActorImpl : Actor<State, Wish, Effect> {

        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {

                is Wish.CommonConfig -> {
                    // A wish that arrives while a request is in flight yields no effects, so it is
                    // dropped rather than queued.
                    if (state.isLoading) {
                        Observable.empty()
                    } else {
                        // Exceptions from the request, the response handling or the non-null data
                        // assertion all reach onErrorReturn and become ErrorLoading, so the stream
                        // completes instead of failing.
                        api.commonConfig(
                            ConfigBody(
                                keys = wish.keys
                            )
                        ).compose(NetworkHandle.applyResponseHandle())
                            .map<Effect> { Effect.Success(it.data!!.configs) }
                            .startWith(Effect.StartedLoading)
                            .onErrorReturn {
                                Effect.ErrorLoading(it)
                            }
                    }
                }

            }
        }
    }

    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.StartedLoading -> {
                    state.copy(
                        isLoading = true
                    )
                }

                is Effect.Success -> {
                    state.copy(
                        isLoading = false,
                        success = true,
                        configs = effect.configs
                    )
                }

                is Effect.ErrorLoading -> {
                    state.copy(
                        isLoading = false
                    )
                }
            }
        }

    }

    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        /**
         * StartedLoading maps to null, so it publishes no news; only the final outcome of each
         * request does.
         */
        override operator fun invoke(wish: Wish, effect: Effect, state: State) = when (effect) {
            is Effect.ErrorLoading -> {
                News.ErrorExecutingRequest(effect.throwable)
            }
            is Effect.Success -> {
                News.Config(effect.configs)
            }
            else -> null
        }

    }

}

/*
 * Runs one language-update request as an MVICore feature on the Android main-thread scheduler. The
 * actor turns the UpdateLanguage wish into a stream of effects, the reducer folds each effect into
 * the loading and success flags, and the news publisher emits one-off events for success and
 * failure. While a request is in flight, further wishes are dropped.
 */
package com.valsalix.config

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.Empty
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class LanguageFeature :
    ActorReducerFeature<LanguageFeature.Wish, LanguageFeature.Effect, LanguageFeature.State, LanguageFeature.News>(
        initialState = State(),
        actor = ActorImpl(),
        reducer = ReducerImpl(),
        newsPublisher = NewsPublisherImpl(),
        featureScheduler = AndroidMainThreadFeatureScheduler
    ) {
    sealed class Wish {
        object UpdateLanguage : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        object Success : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    data class State(
        val isLoading: Boolean = false,
        val success :Boolean = false
    )

    sealed interface News {
        class ErrorExecutingRequest(val throwable: Throwable) : News
        object OnResult :News
    }

    class ActorImpl : (State, Wish) -> Observable<Effect> {
        override fun invoke(state: State, wish: Wish): Observable<Effect> {
            return when (wish) {
                is Wish.UpdateLanguage -> {
                    // Ignoring the wish while loading keeps two requests from running at once;
                    // isLoading only turns true once the reducer has handled StartedLoading.
                    if (state.isLoading) {
                        Observable.empty()
                    } else {
                        // startWith emits StartedLoading before any result, so the state is
                        // loading first; onErrorReturn turns a failure into ErrorLoading rather
                        // than ending the stream with an error.
                        api.updateLanguage(Empty())
                            .compose(NetworkHandle.applyResponseHandle())
                            .map { Effect.Success as Effect }
                            .startWith(Effect.StartedLoading)
                            .onErrorReturn { Effect.ErrorLoading(it) }
                    }
                }
            }
        }
    }

    /**
     * ErrorLoading clears isLoading but leaves success untouched, so an earlier success stays true
     * after a later failure.
     */
    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.StartedLoading -> state.copy(
                    isLoading = true
                )
                is Effect.Success -> state.copy(
                    isLoading = false,
                    success = true
                )
                is Effect.ErrorLoading -> state.copy(
                    isLoading = false
                )
            }
        }
    }
    /**
     * StartedLoading falls to the else branch and yields null, so no news is published for it.
     */
    class NewsPublisherImpl : (Wish, Effect, State) -> News? {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                is Effect.Success -> News.OnResult
                else -> null
            }
        }
    }
}

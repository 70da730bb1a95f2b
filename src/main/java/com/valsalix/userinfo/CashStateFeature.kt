/*
 * Fetches a cash state through MVICore for a given url. A Get wish starts one api request unless
 * one is already loading. The reducer tracks the loading and success flags, and the news publisher
 * turns each outcome into a one-off OnResult or OnError event carrying the url. The feature runs
 * on the Android main-thread scheduler.
 */
package com.valsalix.userinfo

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class CashStateFeature : ActorReducerFeature<CashStateFeature.Wish, CashStateFeature.Effect, CashStateFeature.State, CashStateFeature.News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    bootstrapper = null,
    featureScheduler = AndroidMainThreadFeatureScheduler
) {
    data class State(
        val isLoading: Boolean = false,  val success: Boolean = false)

    sealed class Wish {
        data class Get(val url: String) : Wish()
    }

    interface News {
        class OnError(val throwable: Throwable,val tag: String) : News
        class OnResult(val url: String) : News
    }

    sealed class Effect {
        object StartedLoading : Effect()
        class Success(val url: String) : Effect()
        data class ErrorLoading(val throwable: Throwable, val tag: String = "") : Effect()
    }

    class ActorImpl : Function2<State, Wish, Observable<out Effect>> {

        override fun invoke(
            state: State,
            wish: Wish
        ): Observable<out Effect> = when (wish) {
            is Wish.Get -> {
                // A Get that arrives while loading is dropped, so it yields no effect, no state
                // change and no news.
                if (state.isLoading) Observable.empty()
                else {
                    // StartedLoading is emitted first, then each handled response maps to Success
                    // with the wish url. Any error becomes ErrorLoading tagged with the url, so
                    // the effect stream ends normally instead of failing.
                    api.getCashState()
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> { Effect.Success(wish.url)
                         }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it, wish.url) }
                }

            }
        }
    }

    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(
            state: State,
            effect: Effect
        ): State = when (effect) {
            is Effect.StartedLoading -> state.copy(isLoading = true)
            is Effect.Success -> {
                state.copy(isLoading = false, success = true)
            }
            is Effect.ErrorLoading -> {
                // Success is left untouched, so a true flag from an earlier fetch survives a later
                // failure.
                state.copy(isLoading = false)
            }
        }
    }

    class NewsPublisherImpl : Function3<Wish, Effect, State, News?> {

        /**
         * StartedLoading returns null, and MVICore publishes nothing for it.
         */
        override fun invoke(wish: Wish, effect: Effect, state: State): News? =
            when (effect) {
                is Effect.ErrorLoading -> News.OnError(effect.throwable, effect.tag)
                is Effect.Success -> {
                    News.OnResult(effect.url)
                }
                else -> null
            }
    }
}

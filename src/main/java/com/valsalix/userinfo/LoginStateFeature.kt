/*
 * Runs a login check as an MVICore feature on the Android main-thread scheduler. A CheckLogin wish
 * goes to the actor, which emits a loading effect and then a success or error effect from the
 * user-info request. The reducer folds these into the isLoading and success flags. The news
 * publisher turns success and error effects into one-shot news that carry the wish's tag.
 */
package com.valsalix.userinfo

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class LoginStateFeature constructor(

) : ActorReducerFeature<LoginStateFeature.Wish, LoginStateFeature.Effect, LoginStateFeature.State, LoginStateFeature.News>(
    initialState = LoginStateFeature.State(),
    actor = LoginStateFeature.ActorImpl(),
    reducer = LoginStateFeature.ReducerImpl(),
    newsPublisher = LoginStateFeature.NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler,
) {
    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false
    )

    sealed class Wish {
        data class CheckLogin(val userId: Long, val tag: String) : Wish()
    }

    sealed interface News {
        class ErrorExecutingRequest(val throwable: Throwable, val tag: String) : News
        class OnLogin(val userinfo: Userinfo, val tag: String) : News
    }

    sealed class Effect {
        object StartedLoading : Effect()
        class Success(val userinfo: Userinfo, val tag: String) : Effect()
        data class ErrorLoading(val throwable: Throwable, val tag: String) : Effect()
    }

    class ActorImpl : Function2<State, Wish, Observable<out Effect>> {
        override operator fun invoke(state: State, wish: Wish): Observable<Effect> {
            return when (wish) {
                is Wish.CheckLogin -> {
                    // While a request is in flight, a repeated CheckLogin yields no effects and is
                    // dropped, so isLoading limits the feature to one request at a time.
                    if (state.isLoading)
                        Observable.empty()
                    else
                        api.getUserinfo(UserinfoBody(wish.userId))
                            .compose(NetworkHandle.applyResponseHandle())
                            .map<Effect> { Effect.Success(it.data!!, wish.tag) }
                            .startWith(Effect.StartedLoading)
                            .onErrorReturn {
                                // StartedLoading is emitted before any result, so isLoading is set
                                // before Success or ErrorLoading clears it. A failed request
                                // becomes an ErrorLoading effect instead of ending the stream.
                                Effect.ErrorLoading(
                                    it,
                                    wish.tag
                                )
                            }
                }
            }
        }
    }

    class ReducerImpl : Function2<State, Effect, State> {
        override operator fun invoke(state: State, effect: Effect): State {
            // ErrorLoading clears only isLoading and leaves success unchanged. Once success is
            // true, nothing here sets it back to false.
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.Success -> state.copy(isLoading = false, success = true)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    class NewsPublisherImpl : Function3<Wish, Effect, State, News?> {
        override operator fun invoke(
            wish: Wish,
            effect: Effect,
            state: State
        ): News? {
            // StartedLoading produces no news. For the other two effects, the tag is copied
            // unchanged from the wish through the effect into the news.
            return when (effect) {
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable, effect.tag)

                is Effect.Success -> News.OnLogin(effect.userinfo, effect.tag)
                else -> null
            }
        }
    }

}

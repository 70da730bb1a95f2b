/*
 * Turns a GetUserState wish into one request and tracks its progress in two flags. The actor emits
 * StartedLoading first, then either Success or ErrorLoading. The reducer folds each effect into
 * State. The news publisher turns only the final effect into a one-off OnSuccess or
 * ErrorExecutingRequest that carries the wish's url. State and news are delivered on the Android
 * main thread.
 */
package com.valsalix.userinfo

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.userinfo.UserStateFeature.Effect.ErrorLoading
import com.valsalix.userinfo.UserStateFeature.Effect.StartedLoading
import com.valsalix.userinfo.UserStateFeature.Effect.Success
import com.valsalix.userinfo.UserStateFeature.News.ErrorExecutingRequest
import com.valsalix.userinfo.UserStateFeature.News.OnSuccess
import io.reactivex.Observable

class UserStateFeature :
    ActorReducerFeature<UserStateFeature.Wish, UserStateFeature.Effect, UserStateFeature.State, UserStateFeature.News>(
        State(),
        null,
        ActorImpl(),
        ReducerImpl(),
        NewsPublisherImpl(),
        AndroidMainThreadFeatureScheduler
    ) {

    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false,
    )

    sealed class Wish {
        data class GetUserState(val url: String) : Wish()
    }

    interface News {
        class ErrorExecutingRequest(val throwable: Throwable, val tag: String) : News
        class OnSuccess(val url: String) : News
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
        ): Observable<out Effect> {
            return when (wish) {
                is Wish.GetUserState -> {
                    // Nếu đang tải, không gửi yêu cầu mới
                    if (state.isLoading) {
                        Observable.empty()  // Không tạo Observable nếu đang tải
                    } else {
                        api.getUserState()
                            .compose(NetworkHandle.applyResponseHandle())
                            .map<Effect> {
                                Success(wish.url)
                            }
                            .startWith(StartedLoading)
                            .onErrorReturn {
                                ErrorLoading(it, wish.url)
                            }
                    }
                }

            }
        }
    }

    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State {
            // StartedLoading sets isLoading, so the actor drops further GetUserState wishes until
            // Success or ErrorLoading clears it.
            return when (effect) {
                is StartedLoading -> state.copy(isLoading = true)
                is Success -> state.copy(
                    isLoading = false,
                    success = true
                )

                is ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    class NewsPublisherImpl : Function3<Wish, Effect, State, News?> {
        override fun invoke(
            wish: Wish,
            effect: Effect,
            state: State
        ): News? {
            // StartedLoading falls to else and publishes nothing.
            return when (effect) {
                is ErrorLoading -> ErrorExecutingRequest(
                    effect.throwable,
                    effect.tag
                )

                is Success -> OnSuccess(effect.url)
                else -> null
            }
        }
    }
}

/*
 * Submits the finished Face++ login detection and delivers the resulting login to listeners.
 * ActorImpl builds FaceIDLoginBody from the wish's phone, token and type, and returns
 * StartedLoading followed by Success with the response data or ErrorLoading. ReducerImpl keeps
 * only isLoading, and NewsPublisherImpl passes the LoginResponse or the failure on as news. A
 * Wish.Get sent while isLoading is true produces no effects at all.
 */
package com.valsalix.login

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.login.FaceIdLoginResultFeature.Effect
import com.valsalix.login.FaceIdLoginResultFeature.News
import com.valsalix.login.FaceIdLoginResultFeature.State
import com.valsalix.login.FaceIdLoginResultFeature.Wish
import io.reactivex.Observable

/**
 * Last step of the Face++ login: the server checks the finished detection and answers with the
 * login (POST /api/credit/face/checkResult/login).
 */
class FaceIdLoginResultFeature : ActorReducerFeature<Wish, Effect, State, News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler
) {

    data class State(
        val isLoading: Boolean = false
    )

    sealed class Wish {
        /**
         * token is the biz token the detector gave back, type the login scene (e.g. "LOGIN_SMS").
         */
        class Get(val phone: String, val token: String?, val type: String) : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        class Success(val result: LoginResponse) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        class Success(val result: LoginResponse) : News
        class Error(throwable: Throwable) : RequestError(throwable), News
    }

    class ActorImpl : Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {
                is Wish.Get -> {
                    // Dropped while a result request is in flight.
                    if (state.isLoading) return Observable.empty()

                    // The arguments are positional, so their order must follow FaceIDLoginBody's
                    // phone, bizToken, type; a null token is passed through as null. A null data
                    // field throws at !!. Because onErrorReturn comes after map, that becomes
                    // ErrorLoading just like a network failure.
                    getLoginApi().faceIdLoginResult(FaceIDLoginBody(wish.phone, wish.token, wish.type))
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> { Effect.Success(it.data!!) }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }
                }
            }
        }
    }

    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            // Success and ErrorLoading both end loading. The LoginResponse is not stored, so a
            // listener that misses News.Success cannot read it from State.
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.Success -> state.copy(isLoading = false)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            // StartedLoading falls into else and publishes nothing.
            return when (effect) {
                is Effect.Success -> News.Success(effect.result)
                is Effect.ErrorLoading -> News.Error(effect.throwable)
                else -> null
            }
        }
    }
}

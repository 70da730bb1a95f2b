/*
 * Sends a password login and returns the server's answer together with two values from the wish.
 * ActorImpl builds PasswordLoginBody from phoneAes and pwdMd5 only, and emits StartedLoading, then
 * Success or ErrorLoading. ReducerImpl keeps only isLoading, and NewsPublisherImpl copies the
 * three Success fields into News.Success. isLoading is set as soon as StartedLoading is reduced,
 * which makes the actor drop further logins until this one ends.
 */
package com.valsalix.login

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.login.PasswordLoginFeature.Effect
import com.valsalix.login.PasswordLoginFeature.News
import com.valsalix.login.PasswordLoginFeature.State
import com.valsalix.login.PasswordLoginFeature.Wish
import io.reactivex.Observable

/**
 * Password login (POST /api/user/passwordLogin). The promoter and the encrypted phone of the wish
 * come back with the success news, so the screen can finish the login with them.
 */
class PasswordLoginFeature : ActorReducerFeature<Wish, Effect, State, News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler
) {

    data class State(
        val isLoading: Boolean = false
    )

    /**
     * promoter is never sent in the request; it only rides along to Success.
     */
    sealed class Wish {
        /**
         * phoneAes is the AES-encrypted phone, pwdMd5 the salted MD5 of the password.
         */
        class Login(val promoter: String, val phoneAes: String, val pwdMd5: String) : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        /**
         * promoter and encryptPhone are copied from the wish, not from the response, so they are
         * exactly what the caller sent.
         */
        class Success(
            val promoter: String,
            val encryptPhone: String,
            val loginResponse: LoginResponse
        ) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        /**
         * An empty accessToken means the login still needs a face check.
         */
        class Success(
            val promoter: String,
            val encryptPhone: String,
            val loginResponse: LoginResponse
        ) : News
        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News
    }

    class ActorImpl : Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {
                is Wish.Login -> {
                    // A login that arrives while one is in flight is dropped, not queued.
                    if (state.isLoading) return Observable.empty()

                    // The body takes phoneAes then pwdMd5 positionally, matching mobilePhone and
                    // userPwd.
                    getLoginApi().passwordLogin(PasswordLoginBody(wish.phoneAes, wish.pwdMd5))
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> {
                            // The lambda captures this wish, so the Success pairs the response
                            // with the promoter and phone of the request that produced it. A null
                            // data field throws at !! and is turned into ErrorLoading by
                            // onErrorReturn below.
                            Effect.Success(wish.promoter, wish.phoneAes, it.data!!)
                        }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }
                }
            }
        }
    }

    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            // Both outcomes clear isLoading. Nothing from the response is kept, so listeners must
            // act on News.Success.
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
                is Effect.Success -> News.Success(effect.promoter, effect.encryptPhone, effect.loginResponse)
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                else -> null
            }
        }
    }
}

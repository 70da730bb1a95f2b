/*
 * Logs in or registers with an SMS verification code and reports the answer to listeners.
 * ActorImpl maps Wish.Login field by field onto CodeLoginBody and returns StartedLoading followed
 * by LoginSuccess or ErrorLoading. ReducerImpl tracks only isLoading, so the LoginResponse reaches
 * callers only through News.LoginSuccess. Because StartedLoading is emitted before the request is
 * subscribed, isLoading is already true when a second Login arrives, and that is what lets the
 * actor drop it.
 */
package com.valsalix.login

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.login.CodeLoginFeature.Effect
import com.valsalix.login.CodeLoginFeature.News
import com.valsalix.login.CodeLoginFeature.State
import com.valsalix.login.CodeLoginFeature.Wish
import io.reactivex.Observable

/**
 * SMS-code login and registration (POST /api/user/verCodeLogin). Effects, state and news are
 * delivered on the Android main thread.
 */
class CodeLoginFeature : ActorReducerFeature<Wish, Effect, State, News>(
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
     * verCodeToken and email are nullable and go into the body as given; loginZCheck is "N" when
     * the caller leaves it out.
     */
    sealed class Wish {
        /**
         * smsLogin is sent as newRegister (true registers an unknown phone), loginZCheck as
         * isFingerprint ("Y" asks for a biometric check first, "S" confirms it, "N" none).
         */
        class Login(
            val encryptPhone: String,
            val verCodeToken: String?,
            val email: String?,
            val smsLogin: Boolean,
            val loginZCheck: String = "N"
        ) : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        class LoginSuccess(val loginResponse: LoginResponse) : Effect()
        /**
         * ErrorLoading is a data class, so two ErrorLoading values with equal throwables compare
         * equal. LoginSuccess is a plain class and compares by identity.
         */
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        /**
         * An empty accessToken in the response means the login still needs a face or biometric
         * check.
         */
        class LoginSuccess(val loginResponse: LoginResponse) : News
        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News
    }

    class ActorImpl : Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {
                is Wish.Login -> {
                    // A login that arrives while one is in flight is dropped, not queued.
                    if (state.isLoading) return Observable.empty()

                    // encryptPhone goes to mobilePhone and verCodeToken to verCode unchanged; no
                    // encryption or checking happens here.
                    getLoginApi().codeLogin(
                        CodeLoginBody(
                            mobilePhone = wish.encryptPhone,
                            verCode = wish.verCodeToken,
                            newRegister = wish.smsLogin,
                            isFingerprint = wish.loginZCheck,
                            email = wish.email
                        )
                    )
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> {
                            // A null data field throws here and ends as ErrorLoading below.
                            Effect.LoginSuccess(it.data!!)
                        }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }
                }
            }
        }
    }

    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            // Both outcomes clear isLoading, and State has no other field, so a failed login
            // leaves the feature in the same State as before the attempt, ready for a retry.
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.LoginSuccess -> state.copy(isLoading = false)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    /**
     * StartedLoading publishes nothing; only the outcome reaches listeners.
     */
    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        /**
         * Called with the wish, the effect and the state after reduction. Only the effect is read,
         * and the else branch covers StartedLoading.
         */
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.LoginSuccess -> News.LoginSuccess(effect.loginResponse)
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                else -> null
            }
        }
    }
}

/*
 * Performs the biometric login with a signature the caller has already computed, and reports the
 * LoginResponse or the failure as news. ActorImpl copies phone, sign and timestamp into
 * FaceLoginBody without changing them. It returns StartedLoading, then Success or ErrorLoading.
 * ReducerImpl keeps only isLoading, which the actor checks to drop a second login while the first
 * is pending.
 */
package com.valsalix.login

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.login.FaceLoginFeature.Effect
import com.valsalix.login.FaceLoginFeature.News
import com.valsalix.login.FaceLoginFeature.State
import com.valsalix.login.FaceLoginFeature.Wish
import io.reactivex.Observable

/**
 * Biometric (device fingerprint/face) login (POST /api/user/faceIdLogin), signed on the device.
 */
class FaceLoginFeature : ActorReducerFeature<Wish, Effect, State, News>(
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
     * The feature neither computes nor checks sign, so the caller must pass the same phone and
     * timestamp it signed.
     */
    sealed class Wish {
        /**
         * sign is the salted MD5 of "mobilePhone=<phone>&timestamp=<timestamp>", timestamp in
         * milliseconds.
         */
        class Login(val phone: String, val sign: String, val timestamp: Long) : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        class Success(val loginResponse: LoginResponse) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        class Success(val loginResponse: LoginResponse) : News
        class Error(throwable: Throwable) : RequestError(throwable), News
    }

    class ActorImpl : Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {
                is Wish.Login -> {
                    // A login that arrives while one is in flight is dropped, not queued.
                    if (state.isLoading) return Observable.empty()

                    // The arguments are positional and follow FaceLoginBody's order: mobilePhone,
                    // sign, timestamp. A null data field throws at !!. onErrorReturn, placed after
                    // map and startWith, turns that or any request failure into ErrorLoading.
                    getLoginApi().faceLogin(FaceLoginBody(wish.phone, wish.sign, wish.timestamp))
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
            // Both outcomes clear isLoading, so after a failure a fresh Login with a new timestamp
            // and sign is accepted.
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.Success -> state.copy(isLoading = false)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            // StartedLoading falls into else and yields no news.
            return when (effect) {
                is Effect.Success -> News.Success(effect.loginResponse)
                is Effect.ErrorLoading -> News.Error(effect.throwable)
                else -> null
            }
        }
    }
}

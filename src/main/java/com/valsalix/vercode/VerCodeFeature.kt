/*
 * Requests an SMS verification code and checks a submitted code, tracking one loading flag on the
 * Android main thread. Each wish goes to ActorImpl, which calls getVerCodeApi and passes the reply
 * through NetworkHandle.applyResponseHandle. ActorImpl emits StartedLoading first, then a success
 * or ErrorLoading effect. ReducerImpl turns these effects into isLoading, and NewsPublisherImpl
 * tells observers about errors, sent codes and the start of loading.
 */
package com.valsalix.vercode

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

class VerCodeFeature: ActorReducerFeature<VerCodeFeature.Wish, VerCodeFeature.Effect, VerCodeFeature.State, VerCodeFeature.News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler) {
    data class State(
        val isLoading: Boolean = false
    )

    sealed class Wish {
        class GetCode(val lau: String, val mobilePhone: String): Wish()

        class CheckCode(val code: String, val mobilePhone: String, val type: Int): Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()

        class SendSuccess(
            val msg: String?
        ) : Effect()

        object CheckSuccess : Effect()

        data class ErrorLoading(
            val throwable: Throwable
        ) : Effect()
    }

    sealed interface News {
        class ErrorExecutingRequest(
            throwable: Throwable
        ) : RequestError(throwable), News

        class CodeSendSuccess(val msg: String?): News

        class Loading(val isLoading: Boolean): News
    }

    class ActorImpl: Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<Effect> = when(wish) {
            is Wish.GetCode -> {
                // While a request is running, the wish emits nothing, so it is dropped, not
                // queued; this relies on StartedLoading setting isLoading before the reply
                // arrives.
                if (state.isLoading) {
                    Observable.empty<Effect>()
                } else {
                    // onErrorReturn comes after startWith, so any failure in the call or the
                    // response handler ends as a single ErrorLoading effect instead of ending the
                    // stream with an error.
                    getVerCodeApi().smsCode(SmsBody(wish.lau, wish.mobilePhone))
                        .compose(NetworkHandle.applyResponseHandle())
                        .map { Effect.SendSuccess(it.msg) as Effect }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }
                }
            }
            is Wish.CheckCode -> {
                if (state.isLoading) {
                    Observable.empty<Effect>()
                } else {
                    getVerCodeApi().checkCode(CheckSmsBody(wish.code, wish.mobilePhone, wish.type))
                        .compose(NetworkHandle.applyResponseHandle())
                        .map { Effect.CheckSuccess as Effect }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }
                }
            }
        }
    }

    class ReducerImpl: Reducer<State, Effect> {
        /**
         * Every effect except StartedLoading clears isLoading, so both success and failure let the
         * next wish through.
         */
        override fun invoke(state: State, effect: Effect): State = when(effect) {
            is Effect.ErrorLoading ->
                state.copy(isLoading = false)
            is Effect.StartedLoading ->
                state.copy(isLoading = true)
            is Effect.SendSuccess -> state.copy(isLoading = false)
            is Effect.CheckSuccess -> state.copy(isLoading = false)
        }
    }

    class NewsPublisherImpl: NewsPublisher<Wish, Effect, State, News> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? = when {
            effect is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
            effect is Effect.SendSuccess -> News.CodeSendSuccess(effect.msg)
            // The state here already reflects StartedLoading, so this reports true; CheckSuccess
            // falls to the null branch and publishes no news.
            effect is Effect.StartedLoading -> News.Loading(state.isLoading)
            else -> null
        }
    }
}

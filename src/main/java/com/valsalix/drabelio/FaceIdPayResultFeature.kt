/*
 * Sends a finished payment face detection to the server for checking and turns the outcome into
 * state and news. A Wish.Get goes to ActorImpl, which returns a stream of StartedLoading followed
 * by Success or ErrorLoading. ReducerImpl folds each effect into State, and NewsPublisherImpl,
 * called with the state after that effect, emits news only for the two outcomes. isLoading is set
 * by StartedLoading and cleared by either outcome, and the actor reads it to refuse overlapping
 * requests.
 */
package com.valsalix.drabelio

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.drabelio.FaceIdPayResultFeature.Effect
import com.valsalix.drabelio.FaceIdPayResultFeature.News
import com.valsalix.drabelio.FaceIdPayResultFeature.State
import com.valsalix.drabelio.FaceIdPayResultFeature.Wish
import io.reactivex.Observable

/**
 * Last step of the Face++ payment check: the server checks the finished detection (POST
 * /api/credit/face/checkResult/payment). Only the outcome matters; the answer has no data.
 */
class FaceIdPayResultFeature : ActorReducerFeature<Wish, Effect, State, News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler
) {

    /**
     * success only goes from false to true.
     */
    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false
    )

    sealed class Wish {
        /**
         * ekycScene is sent as type; token is the biz token the detector gave back, sent as an
         * empty string when it gave none.
         */
        class Get(val phone: String, val ekycScene: String, val token: String?) : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        object Success : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        object Success : News
        class Error(throwable: Throwable) : RequestError(throwable), News
    }

    class ActorImpl : Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {
                is Wish.Get -> {
                    // Dropped while a result request is in flight.
                    if (state.isLoading) return Observable.empty()

                    // phone is sent as id. The response body is ignored: any item that passes
                    // applyResponseHandle becomes the bare Success effect. map sits before
                    // startWith so StartedLoading is not mapped. onErrorReturn sits last, so a
                    // failure in the request or in the response handling becomes ErrorLoading and
                    // ends the stream without an error reaching the feature.
                    drabelioApi.facePayResult(FacePayBody(id = wish.phone, bizToken = wish.token ?: "", type = wish.ekycScene))
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> { Effect.Success }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }
                }
            }
        }
    }

    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            // ErrorLoading leaves success untouched, so once a check has passed, a failed retry
            // still reads success = true and only isLoading changes.
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.Success -> state.copy(isLoading = false, success = true)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        /**
         * StartedLoading maps to null, so subscribers hear only the outcome.
         */
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.Success -> News.Success
                is Effect.ErrorLoading -> News.Error(effect.throwable)
                else -> null
            }
        }
    }
}

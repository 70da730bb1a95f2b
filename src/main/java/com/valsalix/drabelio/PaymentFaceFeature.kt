/*
 * Runs the payment face-verification flow as an MVICore feature on the Android main thread. An
 * Init wish calls paymentFaceInit and a Result wish calls paymentFaceResult. The actor turns each
 * wish into effects that begin with StartedLoading. The reducer keeps only a loading flag, and the
 * news publisher passes the init response, result success or error on to observers. Wishes that
 * arrive while a request is running are dropped, so only one call is in flight at a time.
 */
package com.valsalix.drabelio

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.zolozdata.CheckResultBody
import com.valsalix.zolozdata.FaceInitBody
import com.valsalix.zolozdata.DrabelioInitResponse

import io.reactivex.Observable

class PaymentFaceFeature :
    ActorReducerFeature<PaymentFaceFeature.Wish, PaymentFaceFeature.Effect, PaymentFaceFeature.State, PaymentFaceFeature.News>(
        initialState = State(),
        actor = ActorImpl(),
        reducer = ReducerImpl(),
        newsPublisher = NewsPublisherImpl(),
        featureScheduler = AndroidMainThreadFeatureScheduler
    ) {

    sealed class Wish {
        class Init(
            val phone: String,
            val metaInfo: String,
            val serviceLevel: String,
            val docType: String,
            val v: String
        ) : Wish()

        /**
         * The phone may be null and is passed through as it is, and ekycScene defaults to null.
         */
        class Result(
            val transactionId: String,
            val phone: String?,
            val ekycScene: String? = null,
        ) : Wish()
    }

    /**
     * isLoading is the only guard against overlapping requests, and the actor reads it before
     * every call.
     */
    data class State(
        val isLoading: Boolean = false
    )

    sealed class Effect {
        object StartedLoading : Effect()
        object ResultSuccess : Effect()
        class InitSuccess(val drabelioInitResponse: DrabelioInitResponse) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        class ErrorExecutingRequest(val throwable: Throwable) : News
        class OnInitSuccess(val drabelioInitResponse: DrabelioInitResponse) : News
        object OnResultSuccess : News
    }

    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        override fun invoke(
            wish: Wish,
            effect: Effect,
            state: State
        ): News? {
            // StartedLoading produces no news, so observers hear only outcomes: one OnInitSuccess,
            // OnResultSuccess or ErrorExecutingRequest per accepted wish.
            return when (effect) {
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                is Effect.InitSuccess -> News.OnInitSuccess(effect.drabelioInitResponse)
                is Effect.ResultSuccess -> News.OnResultSuccess
                else -> null
            }
        }
    }

    class ActorImpl : Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<Effect> {
            return when (wish) {
                is Wish.Init -> {
                    // A second Init while a request is running returns an empty stream, so there
                    // is no effect, no state change and no news. The wish is silently lost.
                    if (state.isLoading) {
                        Observable.empty()
                    } else {
                        // startWith emits StartedLoading before the reply arrives. If the reply
                        // data is null, the !! throws inside map, and onErrorReturn turns that
                        // throw, like any network failure, into ErrorLoading. The cast to Effect
                        // widens the type so that startWith accepts StartedLoading.
                        drabelioApi.paymentFaceInit(FaceInitBody(wish.phone,wish.metaInfo,wish.serviceLevel,wish.docType,wish.v))
                            .compose(NetworkHandle.applyResponseHandle())
                            .map { Effect.InitSuccess(it.data!!) as Effect}
                            .startWith(Effect.StartedLoading)
                            .onErrorReturn { Effect.ErrorLoading(it) }
                    }
                }

                is Wish.Result -> {
                    if (state.isLoading) {
                        Observable.empty()
                    } else {
                        // The response body is ignored, and any successful reply becomes
                        // ResultSuccess.
                        drabelioApi.paymentFaceResult(CheckResultBody(wish.transactionId, phone = wish.phone, ekycScene = wish.ekycScene))
                            .compose(NetworkHandle.applyResponseHandle())
                            .map { Effect.ResultSuccess as Effect}
                            .startWith(Effect.StartedLoading)
                            .onErrorReturn { Effect.ErrorLoading(it) }
                    }
                }
            }
        }
    }


    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            // Every effect except StartedLoading clears isLoading, so the next wish is accepted
            // after either a success or a failure. The when has no else branch, so a new Effect
            // subclass must be handled here.
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.InitSuccess -> state.copy(isLoading = false)
                is Effect.ResultSuccess -> state.copy(isLoading = false)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }
}

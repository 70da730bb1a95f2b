/*
 * Runs a two-step face login as an MVICore feature: an Init wish posts face-init details, and a
 * Result wish posts a transaction id with the phone to fetch the login outcome. The actor turns
 * each wish into a network stream that first emits StartedLoading, then a success or error effect.
 * The reducer keeps a single isLoading flag from those effects, and the news publisher passes
 * successes and errors on to observers. Wishes that arrive while isLoading is true are ignored,
 * and the feature is scheduled on the Android main thread.
 */
package com.valsalix.login

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.zolozdata.CheckResultBody
import com.valsalix.zolozdata.FaceInitBody
import com.valsalix.zolozdata.DrabelioInitResponse
import io.reactivex.Observable

/**
 * The null bootstrapper means nothing is requested until a wish arrives.
 */
class DrabelioFaceLoginFeature :
    ActorReducerFeature<DrabelioFaceLoginFeature.Wish, DrabelioFaceLoginFeature.Effect, DrabelioFaceLoginFeature.State, DrabelioFaceLoginFeature.News>
        (State(),
        null,
        ActorImpl(),
        ReducerImpl(),
        NewsPublisherImpl(),
        AndroidMainThreadFeatureScheduler) {

    /**
     * isLoading becomes true on StartedLoading and stays true until an InitSuccess, ResultSuccess
     * or ErrorLoading effect resets it.
     */
    data class State(val isLoading: Boolean = false)

    sealed class Wish {
        class Init(
            val phone: String,
            val metaInfo: String,
            val serviceLevel: String,
            val docType: String,
            val v: String
        ) : Wish()
        class Result(
            val transactionId: String,
            val phone: String
        ) : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        class InitSuccess(
            val drabelioInitResponse: DrabelioInitResponse
        ) : Effect()

        class ResultSuccess(
            val faceLoginResult: LoginResponse
        )  : Effect()

        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        /**
         * Wraps the failure in RequestError, so observers can handle it the same way as other
         * request errors.
         */
        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News
        class OnInitSuccess(val drabelioInitResponse: DrabelioInitResponse) : News
        class OnResultSuccess(val faceLoginResult: LoginResponse) : News
    }

    class ActorImpl :
        Function2<State, Wish, Observable<out Effect>> {
        /**
         * Both branches check isLoading from the state at the moment the wish arrives, so a second
         * Init or Result sent mid-request produces no effects.
         */
        override fun invoke(state: State, wish: Wish): Observable<Effect> =
            when (wish) {
                is Wish.Init -> if (state.isLoading) Observable.empty()
                else getLoginApi().faceLoginInit(
                        FaceInitBody(
                            phone = wish.phone,
                            metaInfo = wish.metaInfo,
                            serviceLevel = wish.serviceLevel,
                            docType = wish.docType,
                            v = wish.v
                        )
                    )
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> {
                            // A response whose data is null throws here, and onErrorReturn below
                            // turns that into ErrorLoading, just like a network or response-handle
                            // failure.
                            Effect.InitSuccess(it.data!!)
                        }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn(Effect::ErrorLoading)
                is Wish.Result -> if (state.isLoading) Observable.empty()
                else getLoginApi().faceLoginResult(
                    CheckResultBody(
                        transactionId = wish.transactionId,
                        phone = wish.phone
                    )
                )
                    .compose(NetworkHandle.applyResponseHandle())
                    .map<Effect> {
                        // startWith runs before any response, so StartedLoading always reaches the
                        // reducer first. onErrorReturn ends the stream with ErrorLoading instead
                        // of an error, which lets the reducer clear isLoading.
                        Effect.ResultSuccess(it.data!!)
                    }
                    .startWith(Effect.StartedLoading)
                    .onErrorReturn(Effect::ErrorLoading)
            }
    }

    class ReducerImpl : Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State =
            when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.InitSuccess -> state.copy(isLoading = false)
                is Effect.ResultSuccess -> state.copy(isLoading = false)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
    }

    /**
     * StartedLoading falls to the else branch and returns null, so no news is published when
     * loading begins.
     */
    class NewsPublisherImpl : Function3<Wish, Effect, State, News?> {
        override fun invoke(wish: Wish, effect: Effect, state: State) =
            when (effect) {
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                is Effect.InitSuccess -> News.OnInitSuccess(effect.drabelioInitResponse)
                is Effect.ResultSuccess -> News.OnResultSuccess(effect.faceLoginResult)
                else -> null
            }
    }
}

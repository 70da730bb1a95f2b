/*
 * Runs a two-step face check, an init request and then a result check, as an MVICore feature whose
 * only state is a loading flag. ActorImpl turns each Wish into a stream of Effects from a network
 * call. Each Effect goes through ReducerImpl to update State and through NewsPublisherImpl to emit
 * one-off News. An accepted wish emits StartedLoading first and then one success or error effect,
 * so isLoading is true only while a request is open. No bootstrapper is given, and the feature
 * uses the Android main-thread scheduler.
 */
package com.valsalix.drabelio

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.zolozdata.CheckResultBody
import com.valsalix.zolozdata.FaceInitBody
import com.valsalix.zolozdata.DrabelioInitResponse

import io.reactivex.Observable

class DrabelioFaceFeature :
    ActorReducerFeature<DrabelioFaceFeature.Wish, DrabelioFaceFeature.Effect, DrabelioFaceFeature.State, DrabelioFaceFeature.News>(State(), null, ActorImpl(), ReducerImpl(),
        NewsPublisherImpl(), AndroidMainThreadFeatureScheduler) {
    sealed class Effect {
        object StartedLoading : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()

        class InitSuccess(val drabelioInitResponse: DrabelioInitResponse) : Effect()
        object ResultSuccess : Effect()
    }

    sealed class Wish {
        class Init(val phone: String, val metaInfo: String, val serviceLevel: String, val docType: String, val v: String) : DrabelioFaceFeature.Wish()
        class Result(val transactionId: String, val phone: String?) : DrabelioFaceFeature.Wish()
    }


    /**
     * isLoading is the only field, and ActorImpl reads it to reject overlapping wishes.
     */
    data class State(
        val isLoading: Boolean = false,
    )

    interface News {
        class ErrorExecutingRequest(val throwable: Throwable) : News
        class OnInitSuccess(val drabelioInitResponse: DrabelioInitResponse) : News
        object OnResultSuccess : News
    }

    class ActorImpl : Function2<DrabelioFaceFeature.State, DrabelioFaceFeature.Wish, Observable<out DrabelioFaceFeature.Effect>> {
        override fun invoke(state: DrabelioFaceFeature.State, wish: DrabelioFaceFeature.Wish): Observable<DrabelioFaceFeature.Effect> {
            return when (wish) {
                is DrabelioFaceFeature.Wish.Init -> {
                    // While a request is open, this wish yields no effect and no news, so a second
                    // Init arriving mid-request is dropped rather than queued. Otherwise startWith
                    // puts StartedLoading ahead of the response. onErrorReturn comes last, so any
                    // failure becomes ErrorLoading and the feature keeps running. That includes a
                    // failure from the response handler or a null data hitting the !! in map.
                    if (state.isLoading) Observable.empty()
                    else drabelioApi.faceInit(FaceInitBody(wish.phone, wish.metaInfo, wish.serviceLevel, wish.docType, wish.v)).compose(NetworkHandle.applyResponseHandle())
                        .map<DrabelioFaceFeature.Effect> { DrabelioFaceFeature.Effect.InitSuccess(it.data!!) }
                        .startWith(DrabelioFaceFeature.Effect.StartedLoading)
                        .onErrorReturn { t -> DrabelioFaceFeature.Effect.ErrorLoading(t) }
                }
                is DrabelioFaceFeature.Wish.Result -> {
                    // This branch uses the same guard and chain as Init, but the response body is
                    // discarded and only ResultSuccess is emitted. A null phone is passed into
                    // CheckResultBody as it is.
                    if (state.isLoading) Observable.empty()
                    else drabelioApi.faceResult(CheckResultBody(wish.transactionId, phone = wish.phone)).compose(NetworkHandle.applyResponseHandle())
                        .map { DrabelioFaceFeature.Effect.ResultSuccess as DrabelioFaceFeature.Effect }
                        .startWith(DrabelioFaceFeature.Effect.StartedLoading)
                        .onErrorReturn { t -> DrabelioFaceFeature.Effect.ErrorLoading(t) }
                }
            }
        }

    }

    class ReducerImpl : Function2<DrabelioFaceFeature.State, DrabelioFaceFeature.Effect, DrabelioFaceFeature.State> {
        /**
         * Every effect except StartedLoading clears isLoading. For example, StartedLoading then
         * ErrorLoading moves the flag false, true, false, and the next wish is accepted again.
         */
        override fun invoke(state: DrabelioFaceFeature.State, effect: DrabelioFaceFeature.Effect): DrabelioFaceFeature.State {
            return when (effect) {
                is DrabelioFaceFeature.Effect.StartedLoading -> {
                    state.copy(isLoading = true)
                }
                is DrabelioFaceFeature.Effect.InitSuccess -> {
                    state.copy(isLoading = false)
                }
                is DrabelioFaceFeature.Effect.ResultSuccess -> {
                    state.copy(isLoading = false)
                }
                is DrabelioFaceFeature.Effect.ErrorLoading -> {
                    state.copy(isLoading = false)
                }
            }
        }
    }

    class NewsPublisherImpl : Function3<DrabelioFaceFeature.Wish, DrabelioFaceFeature.Effect, DrabelioFaceFeature.State, DrabelioFaceFeature.News?> {
        /**
         * StartedLoading falls to else and returns null, so observers see the loading change only
         * through State, never as News.
         */
        override fun invoke(wish: DrabelioFaceFeature.Wish, effect: DrabelioFaceFeature.Effect, state: DrabelioFaceFeature.State): DrabelioFaceFeature.News? {
            return when (effect) {
                is DrabelioFaceFeature.Effect.ErrorLoading -> DrabelioFaceFeature.News.ErrorExecutingRequest(effect.throwable)
                is DrabelioFaceFeature.Effect.InitSuccess -> DrabelioFaceFeature.News.OnInitSuccess(effect.drabelioInitResponse)
                is DrabelioFaceFeature.Effect.ResultSuccess -> DrabelioFaceFeature.News.OnResultSuccess
                else -> null
            }
        }
    }

}

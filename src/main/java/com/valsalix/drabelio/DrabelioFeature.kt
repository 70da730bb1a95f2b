/*
 * Runs three network requests (init, check result, apply result) as an MVICore feature on the
 * Android main thread. Wishes go to the actor, which turns each into a stream of effects. The
 * reducer folds those effects into State, and the news publisher turns them into one-off News. The
 * isLoading flag in State is shared by all three paths, so only one request can run at a time.
 */
package com.valsalix.drabelio

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.drabelio.DrabelioFeature.Effect
import com.valsalix.drabelio.DrabelioFeature.News
import com.valsalix.drabelio.DrabelioFeature.State
import com.valsalix.drabelio.DrabelioFeature.Wish
import com.valsalix.zolozdata.CheckResultBody
import com.valsalix.zolozdata.DrabelioInitResponse
import io.reactivex.Observable

class DrabelioFeature :
    ActorReducerFeature<Wish, Effect, State, News>(
        initialState = State(),
        actor = ActorImpl(),
        reducer = ReducerImpl(),
        newsPublisher = NewsPublisherImpl(),
        featureScheduler = AndroidMainThreadFeatureScheduler
    ) {

    /**
     * Starts with nothing loaded. Once set, resultSuccess and result stay set, because no effect
     * clears them.
     */
    data class State(
        val isLoading: Boolean = false,
        val initSuccess: Boolean = false,
        val resultSuccess: Boolean = false,
        val drabelioInitResponse: DrabelioInitResponse? = null,
        val result: DrabelioResult.Result? = null
    )

    sealed class Wish {
        class Init(val metaInfo: String, val serviceLevel: String, val docType: String, val v: String) : Wish()
        class CheckResult(val transactionId: String) : Wish()
        /**
         * When no ekycType is given, the literal "01" is sent. A caller can still pass null on
         * purpose.
         */
        class ApplyResult(val transactionId: String, val ekycType: String? = "01") : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
        class InitSuccess(val drabelioInitResponse: DrabelioInitResponse) : Effect()
        data class ResultSuccess(val result: DrabelioResult.Result) : Effect()
    }

    sealed interface News {
        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News
        class OnInitSuccess(val drabelioInitResponse: DrabelioInitResponse) : News
        object OnResultSuccess : News
    }

    /**
     * Each request stream begins with StartedLoading and ends with one success or ErrorLoading
     * effect.
     */
    class ActorImpl : Actor<State, Wish, Effect> {

        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when(wish) {
                is Wish.Init -> {
                    // A wish that arrives while a request is running is dropped. No effect or news
                    // is emitted, and the wish is not queued for later.
                    if (state.isLoading) {
                        Observable.empty()
                    } else {
                        // startWith emits StartedLoading before the response, so the reducer sets
                        // isLoading first. onErrorReturn sits after map, so any error from the
                        // call, the response handling or the mapping becomes ErrorLoading and does
                        // not end the actor stream.
                        drabelioApi.init(InitBody(wish.metaInfo, wish.serviceLevel, wish.docType, wish.v))
                            .compose(NetworkHandle.applyResponseHandle())
                            .map<Effect> { Effect.InitSuccess(it.data!!) }
                            .startWith(Effect.StartedLoading)
                            .onErrorReturn { Effect.ErrorLoading(it) }
                    }
                }
                is Wish.CheckResult -> {
                    if (state.isLoading) {
                        Observable.empty()
                    } else {
                        drabelioApi.checkResult(CheckResultBody(wish.transactionId))
                            .compose(NetworkHandle.applyResponseHandle())
                            .map<Effect> { Effect.ResultSuccess(it.data!!.result!!) }
                            .startWith(Effect.StartedLoading)
                            .onErrorReturn { Effect.ErrorLoading(it) }
                    }
                }
                is Wish.ApplyResult -> {
                    if (state.isLoading) {
                        Observable.empty()
                    } else {
                        drabelioApi.applyResult(CheckResultBody(wish.transactionId, wish.ekycType))
                            .compose(NetworkHandle.applyResponseHandle())
                            .map<Effect> { Effect.ResultSuccess(it.data!!.result!!) }
                            .startWith(Effect.StartedLoading)
                            .onErrorReturn { Effect.ErrorLoading(it) }
                    }
                }
            }
        }
    }

    /**
     * isLoading goes true on StartedLoading and false on each terminal effect. That pairing is
     * what unblocks the guards in the actor.
     */
    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            return when(effect) {
                is Effect.ErrorLoading -> state.copy(isLoading = false)
                // initSuccess is cleared at the start of every request, including check and apply.
                // resultSuccess is left unchanged here.
                Effect.StartedLoading -> state.copy(isLoading = true, initSuccess = false)
                is Effect.InitSuccess -> state.copy(isLoading = false, initSuccess = true, drabelioInitResponse = effect.drabelioInitResponse)
                is Effect.ResultSuccess -> state.copy(isLoading = false, resultSuccess = true, result = effect.result)
            }
        }
    }

    /**
     * Called after the reducer for each effect, so the state passed in already reflects that
     * effect.
     */
    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            return when(effect) {
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                is Effect.InitSuccess -> News.OnInitSuccess(effect.drabelioInitResponse)
                // StartedLoading returns null, so no news is published for it. OnResultSuccess
                // carries no data, so listeners read the result from State.
                Effect.StartedLoading -> null
                is Effect.ResultSuccess -> News.OnResultSuccess
            }
        }
    }
}

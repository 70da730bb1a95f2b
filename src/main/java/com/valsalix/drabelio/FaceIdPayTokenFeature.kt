/*
 * Fetches a Face++ biz token for the current payment check and hands it to listeners as news.
 * ActorImpl turns a Wish.Get into StartedLoading, then either Success carrying the response data
 * or ErrorLoading. ReducerImpl only toggles isLoading, so the token itself is never kept in State
 * and must be taken from News.Success. isLoading is the shared guard: it goes true as soon as
 * StartedLoading is reduced and false on either outcome.
 */
package com.valsalix.drabelio

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.Empty
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.drabelio.FaceIdPayTokenFeature.Effect
import com.valsalix.drabelio.FaceIdPayTokenFeature.News
import com.valsalix.drabelio.FaceIdPayTokenFeature.State
import com.valsalix.drabelio.FaceIdPayTokenFeature.Wish
import io.reactivex.Observable

/**
 * First step of the Face++ payment check: a biz token for the logged-in user (POST
 * /api/credit/face/getToken/payment), which the liveness detector then runs with.
 */
class FaceIdPayTokenFeature : ActorReducerFeature<Wish, Effect, State, News>(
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
         * phone is not sent: the server takes the user from the session.
         */
        class Get(val phone: String) : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        class Success(val result: BIZTokenWrapper) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        class Success(val result: BIZTokenWrapper) : News
        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News
    }

    class ActorImpl : Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {
                is Wish.Get -> {
                    // Dropped while a token request is in flight.
                    if (state.isLoading) return Observable.empty()

                    // The body is an empty object. A response whose data is null makes the !!
                    // throw inside map. onErrorReturn, placed after startWith, catches that as
                    // well as request failures and emits ErrorLoading, so no error reaches the
                    // feature.
                    drabelioApi.facePayToken(Empty())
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
            // Success and ErrorLoading reset isLoading alike, so a new Wish.Get is accepted after
            // either outcome.
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.Success -> state.copy(isLoading = false)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            // The news is built from the effect alone; wish and state are not read, and
            // StartedLoading yields null.
            return when (effect) {
                is Effect.Success -> News.Success(effect.result)
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                else -> null
            }
        }
    }
}

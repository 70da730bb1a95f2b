/*
 * Loads whether the user has a coupon and shows the request's progress as state, using the MVICore
 * actor-reducer pattern. A Wish.Get goes to ActorImpl, which calls creditApi.haveCoupon and emits
 * a stream of Effects. ReducerImpl folds each Effect into State. NewsPublisherImpl turns the final
 * Success or ErrorLoading effect into a one-time News event. The feature runs this pipeline on the
 * Android main thread scheduler.
 */
package com.valsalix.creditapi

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.creditapi.CouponFeature.ActorImpl
import com.valsalix.creditapi.CouponFeature.Effect
import com.valsalix.creditapi.CouponFeature.News
import com.valsalix.creditapi.CouponFeature.NewsPublisherImpl
import com.valsalix.creditapi.CouponFeature.ReducerImpl
import com.valsalix.creditapi.CouponFeature.State
import com.valsalix.creditapi.CouponFeature.Wish

import io.reactivex.Observable

class CouponFeature : ActorReducerFeature<Wish, Effect, State, News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler
) {
    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {

        /**
         * StartedLoading publishes no news, so subscribers get at most one event for each request:
         * OnResult on success or OnError on failure.
         */
        override fun invoke(wish: Wish, effect: Effect, state: State): News? = when (effect) {
            is Effect.Success -> News.OnResult(effect.result)
            is Effect.ErrorLoading -> News.OnError(effect.throwable)
            else -> null
        }
    }

    class ReducerImpl : Reducer<State, Effect> {

        /**
         * ErrorLoading only clears isLoading and leaves success unchanged, so once a request has
         * succeeded, success stays true after any later failure.
         */
        override fun invoke(state: State, effect: Effect) = when (effect) {
            is Effect.StartedLoading -> state.copy(isLoading = true)
            is Effect.Success -> state.copy(isLoading = false, success = true)
            is Effect.ErrorLoading -> state.copy(isLoading = false)
        }

    }

    class ActorImpl : Actor<State, Wish, Effect> {

        override fun invoke(state: State, wish: Wish): Observable<out Effect> = when (wish) {
            is Wish.Get -> when (state.isLoading) {
                // Drops a Get that arrives while a request is in flight; StartedLoading has
                // already set isLoading, so only one haveCoupon call runs at a time.
                true -> Observable.empty()
                else -> creditApi.haveCoupon()
                    .compose(NetworkHandle.applyResponseHandle())
                    .map<Effect> { response -> Effect.Success(response.data!!) }
                    .startWith(Effect.StartedLoading)
                    .onErrorReturn(Effect::ErrorLoading)
            }
        }

    }

    /**
     * The defaults give an idle state with no result until the first Get.
     */
    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false
    )

    sealed class Wish {
        object Get : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        data class Success(val result: CouponResult) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        data class OnResult(val result: CouponResult) : News
        /**
         * The throwable is only passed to RequestError and is not kept as a property on OnError
         * itself.
         */
        class OnError(throwable: Throwable) : RequestError(throwable), News
    }

}

/*
 * An MVICore feature running on the main thread. A DeleteBill wish becomes a request, and its
 * outcome flows as effects to the reducer, which tracks only isLoading, and to the news publisher,
 * which tells the page of success or failure. A failed request never ends the feature's stream,
 * because errors are turned into an ErrorLoading effect.
 */
package com.valsalix.bill

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import io.reactivex.Observable

/** Deletes one card's bill (PaymentFragment's delete); the page reloads on OnSuccess. A wish while loading is dropped. */
class BillDeleteFeature :
    ActorReducerFeature<BillDeleteFeature.Wish, BillDeleteFeature.Effect, BillDeleteFeature.State, BillDeleteFeature.News>(
        initialState = State(),
        actor = ActorImpl(),
        reducer = ReducerImpl(),
        newsPublisher = NewsPublisherImpl(),
        featureScheduler = AndroidMainThreadFeatureScheduler
    ) {

    data class State(val isLoading: Boolean = false)

    sealed class Wish {
        /**
         * billId may be null and is placed into DeleteBillBody as is, together with sortType.
         */
        class DeleteBill(val billId: Long?, val sortType: Int) : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        object Success : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News
        object OnSuccess : News
    }

    class ActorImpl : (State, Wish) -> Observable<out Effect> {
        /**
         * StartedLoading is emitted before the request's result. onErrorReturn sits last, so any
         * failure upstream, including one from the response handle, becomes ErrorLoading. The
         * response body is ignored on success.
         */
        override fun invoke(state: State, wish: Wish): Observable<out Effect> = when (wish) {
            is Wish.DeleteBill -> if (state.isLoading) Observable.empty() else
                api.deleteBill(DeleteBillBody(wish.billId, wish.sortType))
                    .compose(NetworkHandle.applyResponseHandle())
                    .map<Effect> { Effect.Success }
                    .startWith(Effect.StartedLoading)
                    .onErrorReturn { Effect.ErrorLoading(it) }
        }
    }

    class ReducerImpl : (State, Effect) -> State {
        /**
         * Any effect other than StartedLoading ends the loading, so a new DeleteBill is accepted
         * again after either success or error.
         */
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.StartedLoading -> state.copy(isLoading = true)
            else -> state.copy(isLoading = false)
        }
    }

    class NewsPublisherImpl : (Wish, Effect, State) -> News? {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? = when (effect) {
            is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
            is Effect.Success -> News.OnSuccess
            else -> null
        }
    }
}

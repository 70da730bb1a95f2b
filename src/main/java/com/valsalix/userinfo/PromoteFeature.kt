/*
 * Runs promotion query and update requests through an MVICore actor-reducer loop on the Android
 * main thread. The actor turns each wish into a network call that first emits StartedLoading and
 * then either a success effect or ErrorLoading. The reducer folds these effects into the loading
 * and success flags. The news publisher turns success and error effects into one-off news, so a
 * caller can react to a result, such as the list position an update belonged to.
 */
package com.valsalix.userinfo

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.userinfo.PromoteFeature.Effect.ErrorLoading
import com.valsalix.userinfo.PromoteFeature.Effect.PromoteQuerySuccess
import com.valsalix.userinfo.PromoteFeature.Effect.PromoteUpdateSuccess
import com.valsalix.userinfo.PromoteFeature.Effect.StartedLoading
import com.valsalix.userinfo.PromoteFeature.Effect.Success
import com.valsalix.userinfo.PromoteFeature.Wish.PromoteQuery
import com.valsalix.userinfo.PromoteFeature.Wish.PromoteUpdate
import io.reactivex.Observable

class PromoteFeature :
    ActorReducerFeature<PromoteFeature.Wish, PromoteFeature.Effect, PromoteFeature.State, PromoteFeature.News>
    (
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler
) {
    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false
    )

    sealed class Wish {
        object PromoteQuery : Wish()
        /**
         * position is never sent in PromoteBody; it passes through PromoteUpdateSuccess into
         * OnPromoteUpdateSuccess so the caller can match the result to the item it changed.
         */
        class PromoteUpdate(
            val promoteApp: String? = null,
            val promoteEmail: String? = null,
            val promotePhone: String? = null,
            val promoteSms: String? = null,
            val userId: Long,
            val position: Int
        ): Wish()
    }

    sealed class Effect {
        object StartedLoading: Effect()
        class Success(val userinfo: Userinfo): Effect()
        data class ErrorLoading(val throwable: Throwable): Effect()
        class PromoteQuerySuccess(val promoteResponse: PromoteResponse): Effect()
        class PromoteUpdateSuccess(val position: Int) : Effect()
    }

    interface News {
        class ErrorExecutingRequest(val throwable: Throwable) : News
        class OnPromoteUpdateSuccess(val position: Int) : News
        class OnPromoteQuerySuccess(val promoteResponse: PromoteResponse) : News
    }

    class ActorImpl : Function2<State, Wish, Observable<out Effect>> {
        /**
         * startWith emits StartedLoading before any response arrives. onErrorReturn comes last, so
         * any failure becomes a final ErrorLoading effect instead of ending the feature's stream
         * with an error. That includes a null data field, which makes !! throw.
         */
        override fun invoke(state: State, wish: Wish): Observable<Effect> {
            return when(wish) {
                is PromoteQuery -> api.promoteQuery()
                    .compose(NetworkHandle.applyResponseHandle())
                    .map<Effect> { PromoteQuerySuccess(it.data!!) }
                    .startWith(StartedLoading)
                    .onErrorReturn { ErrorLoading(it) }

                is PromoteUpdate -> api.promoteUpdate(PromoteBody(wish.promoteApp, wish.promoteEmail, wish.promotePhone, wish.promoteSms, wish.userId))
                    .compose(NetworkHandle.applyResponseHandle())
                    .map<Effect> { PromoteUpdateSuccess(wish.position) }
                    .startWith(StartedLoading)
                    .onErrorReturn { ErrorLoading(it) }
            }
        }
    }

    /**
     * success is set true by each success effect and is never reset. ErrorLoading only clears
     * isLoading, so after one success the flag stays true through later failures.
     */
    class ReducerImpl: Function2<State, Effect, State> {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is StartedLoading -> state.copy(isLoading = true)
                is Success -> state.copy(
                    isLoading = false, success = true
                )
                is PromoteQuerySuccess -> state.copy(
                    isLoading = false, success = true
                )
                is PromoteUpdateSuccess -> state.copy(
                    isLoading = false, success = true
                )
                is ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    /**
     * StartedLoading and Success map to null, so they publish no news.
     */
    class NewsPublisherImpl : Function3<Wish, Effect, State, News?> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            return when(effect) {
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                is PromoteUpdateSuccess -> News.OnPromoteUpdateSuccess(effect.position)
                is PromoteQuerySuccess -> News.OnPromoteQuerySuccess(promoteResponse = effect.promoteResponse)
                else -> null
            }
        }
    }
}

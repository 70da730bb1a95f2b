/*
 * Loads the system notices through MVICore with a GET that takes no body. The actor emits
 * StartedLoading, then Success with a list or ErrorLoading. The reducer keeps only the loading and
 * success flags, and the news publisher delivers the list as OnResult or reports the failure.
 */
package com.valsalix.config

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.config.SystemAnnouncementFeature.Effect
import com.valsalix.config.SystemAnnouncementFeature.News
import com.valsalix.config.SystemAnnouncementFeature.State
import com.valsalix.config.SystemAnnouncementFeature.Wish
import io.reactivex.Observable

/**
 * The system notices: GET /api/credit/nl/system/notice; an absent list is empty.
 */
class SystemAnnouncementFeature : ActorReducerFeature<Wish, Effect, State, News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler
) {

    /**
     * success is set by the first successful load and stays set after later errors, since
     * ErrorLoading copies it unchanged.
     */
    data class State(
        val isLoading: Boolean = false,
        val success: Boolean = false
    )

    sealed class Wish {
        object GetAnnouncement : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        /**
         * The list may be empty but is never null, because the actor substitutes an empty list for
         * missing data.
         */
        data class Success(val result: List<Announcement>) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    interface News {
        /**
         * OnResult can carry an empty list, so a listener sees "no notices" as a result, not as an
         * error.
         */
        class OnResult(val result: List<Announcement>) : News
        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News
    }

    class ActorImpl : Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            // A wish that arrives while a request is in flight is dropped.
            if (state.isLoading) return Observable.empty()
            // Unlike the banner features, missing data does not fail here; orEmpty turns it into a
            // successful empty list. Only request failures reach onErrorReturn.
            return when (wish) {
                is Wish.GetAnnouncement -> api.systemAnnouncement()
                    .compose(NetworkHandle.applyResponseHandle())
                    .map<Effect> { Effect.Success(it.data.orEmpty()) }
                    .startWith(Effect.StartedLoading)
                    .onErrorReturn { Effect.ErrorLoading(it) }
            }
        }
    }

    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            // Both outcomes clear isLoading, so the next GetAnnouncement is accepted after either
            // one.
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.Success -> state.copy(isLoading = false, success = true)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    /**
     * Only a result or an error is news; StartedLoading publishes nothing.
     */
    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.Success -> News.OnResult(effect.result)
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                else -> null
            }
        }
    }
}

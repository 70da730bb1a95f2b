/*
 * Turns a picked file into everything needed to upload it. A FileKey wish makes the actor ask
 * uploadApi for a key with the wish's policy, module and dir, emitting StartedLoading first. The
 * reply's credentials are then merged with the wish's File into one UpFileInfo inside a FileInfo
 * effect, or the failure becomes ErrorLoading. The reducer uses these effects only to switch
 * isLoading, and the news publisher forwards the UpFileInfo or the error, so the listener gets the
 * file and its credentials together.
 */
package com.valsalix.upload

import com.badoo.mvicore.android.AndroidMainThreadFeatureScheduler
import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.feature.ActorReducerFeature
import com.valsalix.base.RequestError
import com.valsalix.base.exception.NetworkHandle
import com.valsalix.upload.FileKeyFeature.Effect
import com.valsalix.upload.FileKeyFeature.News
import com.valsalix.upload.FileKeyFeature.State
import com.valsalix.upload.FileKeyFeature.Wish
import io.reactivex.Observable
import java.io.File

/**
 * Gets the STS credentials and object key for one upload (GET
 * /api/credit/oss/generation/key/{policy}/{moduleCode}?dir=) and hands them, with the file, to the
 * listener as UpFileInfo. The upload itself is the listener's: it puts the file to OSS under
 * rootDirectory with these credentials.
 */
class FileKeyFeature : ActorReducerFeature<Wish, Effect, State, News>(
    initialState = State(),
    actor = ActorImpl(),
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    featureScheduler = AndroidMainThreadFeatureScheduler
) {

    /**
     * isLoading covers only the key request, not the upload that the listener does afterwards.
     */
    data class State(
        val isLoading: Boolean = false
    )

    sealed class Wish {
        /**
         * policy and module are the path parts ("upload", "01"); dir the folder ("/credit/",
         * "/limit/", "/user/") that the listener later finds in rootDirectory.
         */
        class FileKey(val file: File, val policy: String, val module: String, val dir: String) : Wish()
    }

    sealed class Effect {
        object StartedLoading : Effect()
        /**
         * The only effect that carries data. The same UpFileInfo object goes on unchanged into
         * News.FileInfo.
         */
        class FileInfo(val upFileInfo: UpFileInfo) : Effect()
        data class ErrorLoading(val throwable: Throwable) : Effect()
    }

    sealed interface News {
        class FileInfo(val upFileInfo: UpFileInfo) : News
        class ErrorExecutingRequest(throwable: Throwable) : RequestError(throwable), News
    }

    class ActorImpl : Actor<State, Wish, Effect> {
        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {
                is Wish.FileKey -> {
                    // A file picked while a key request is in flight is dropped, not queued.
                    if (state.isLoading) return Observable.empty()

                    // Only policy, module and dir go to the server; the File stays in the wish
                    // until map attaches it to the reply.
                    uploadApi.getFileKey(wish.policy, wish.module, wish.dir)
                        .compose(NetworkHandle.applyResponseHandle())
                        .map<Effect> {
                            // A reply without data makes !! throw. onErrorReturn below turns that
                            // exception into ErrorLoading, so FileInfo always carries a complete
                            // set of key fields.
                            val key = it.data!!
                            // The fields are copied one for one, except that the reply's
                            // securityToken becomes fileToken.
                            Effect.FileInfo(
                                UpFileInfo(
                                    file = wish.file,
                                    fileKey = key.fileKey,
                                    fileToken = key.securityToken,
                                    accessKeyId = key.accessKeyId,
                                    accessKeySecret = key.accessKeySecret,
                                    rootDirectory = key.rootDirectory,
                                    bucketName = key.bucketName,
                                    endpoint = key.endpoint
                                )
                            )
                        }
                        .startWith(Effect.StartedLoading)
                        .onErrorReturn { Effect.ErrorLoading(it) }
                }
            }
        }
    }

    /**
     * Both outcomes clear isLoading, so another file can be picked once the key arrives or the
     * request fails.
     */
    class ReducerImpl : Reducer<State, Effect> {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                is Effect.StartedLoading -> state.copy(isLoading = true)
                is Effect.FileInfo -> state.copy(isLoading = false)
                is Effect.ErrorLoading -> state.copy(isLoading = false)
            }
        }
    }

    /**
     * StartedLoading maps to null, so only a key or an error reaches the listener.
     */
    class NewsPublisherImpl : NewsPublisher<Wish, Effect, State, News> {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.FileInfo -> News.FileInfo(effect.upFileInfo)
                is Effect.ErrorLoading -> News.ErrorExecutingRequest(effect.throwable)
                else -> null
            }
        }
    }
}

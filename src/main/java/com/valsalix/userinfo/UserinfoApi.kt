/*
 * Declares the Retrofit endpoints for nickname and avatar, device checks, device info collection,
 * loan state, whitelist and promotion calls. Each returns an Observable of ApiState wrapping its
 * response type. POST calls that take Empty send an empty body. Paths with a leading slash resolve
 * from the host root, while paths without one resolve relative to the base URL's path.
 */
package com.valsalix.userinfo

import com.valsalix.base.Empty
import com.valsalix.base.api.ApiState
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface UserinfoApi {

    @POST("/api/credit/updateImageName")
    fun updateNickAndAvatar(@Body updateNickAvatarBody: UpdateNickAvatarBody): Observable<ApiState<Empty>>
    @POST("/api/credit/selectImageName")
    fun nickAndAvatar(@Body empty: Empty): Observable<ApiState<NickAndAvatarResult>>

    /**获取默认头像*/
    @POST("/api/credit/selectDefaultImage")
    fun defaultAvatar(@Body empty: Empty): Observable<ApiState<DefaultAvatarResult>>

    /**
     * The userId fills the path segment, and the wrapped Boolean becomes the result that
     * UserSwitchDeviceFeature reports.
     */
    @GET("api/user/nl/check/device/{userId}")
    fun userSwitchDevice(@Path("userId") userId: Long): Observable<ApiState<Boolean>>

    @POST("/api/credit/userDeviceCollection")
    fun deviceInfoCollection(@Body collection: InfoCollection): Observable<ApiState<String>>

    @GET("api/credit/can/loan/clState")
    fun getCashState(): Observable<ApiState<Empty>>

    @GET("api/user/can/loan/state")
    fun getUserState(): Observable<ApiState<Empty>>

    @GET("/api/credit/approve/cl/WhiteList/{userId}")
    fun cashWhite(@Path("userId") userId: Long): Observable<ApiState<String>>

    @GET("/api/credit/promote/query")
    fun promoteQuery(): Observable<ApiState<PromoteResponse>>

    @POST("/api/credit/promote/update")
    fun promoteUpdate(@Body body: PromoteBody): Observable<ApiState<String>>

    @POST("/api/user/getUserInfo")
    fun getUserinfo(@Body userinfoBody: UserinfoBody): Observable<ApiState<Userinfo>>



}

/*
 * Retrofit endpoint declarations for the language, app-mark, notice, version, config and banner
 * calls. Each returns an RxJava Observable of an ApiState wrapper around its result.
 */
package com.valsalix.config

import com.valsalix.base.Empty
import com.valsalix.base.api.ApiState
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface Api {

  /**
   * Unlike most paths here, this one and versionCheck have no leading slash, so Retrofit resolves
   * them relative to the base URL's path rather than from the host root.
   */
  @POST("api/user/user/update/language")
  fun updateLanguage(@Body body: Empty): Observable<ApiState<Empty>>

  @POST("/api/credit/bill/updateAppMark")
  fun updateAppMark(@Body body: Empty): Observable<ApiState<Empty>>

  @POST("/api/credit/bill/appMark")
  fun appMark(@Body body: Empty): Observable<ApiState<MarkResponse>>

  @GET("/api/credit/nl/system/notice")
  fun systemAnnouncement(): Observable<ApiState<List<Announcement>>>

  @GET("api/credit/app/version/check")
  fun versionCheck(): Observable<ApiState<ServiceVersion>>

  @POST("/api/credit/nl/common/config")
  fun commonConfig(@Body body: ConfigBody): Observable<ApiState<Config>>

  @POST("/api/credit/banner/getBanner")
  fun banner(@Body body: Empty): Observable<ApiState<Banners>>

  @POST("/api/credit/banner/newGetBanner")
  fun bannerWrapper(@Body body: Empty): Observable<ApiState<BannerResponse>>

}

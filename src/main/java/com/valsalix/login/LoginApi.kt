/*
 * Declares the Retrofit endpoints for logging in by face check, verification code or password,
 * plus requesting a code and logging out. Every call yields its payload wrapped in ApiState, and
 * getLoginApi binds the interface to Apis.baseUrl through the retrofit() extension.
 */
package com.valsalix.login

import com.valsalix.base.api.ApiState
import com.valsalix.base.api.Apis
import com.valsalix.base.net.retrofit
import com.valsalix.zolozdata.CheckResultBody
import com.valsalix.zolozdata.FaceInitBody
import com.valsalix.zolozdata.DrabelioInitResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each method returns a cold Observable, so a request is sent only when subscribed, and again for
 * each subscription.
 */
interface LoginApi {
    /** 生物智能-获取登录BIZ TOKEN */
    @POST("/api/credit/face/getToken/login")
    fun bizToken(@Body body: FaceIdLoginTokenBody): Observable<ApiState<BIZTokenWrapper>>

    /** 获取生物智能验证结果 */
    @POST("/api/credit/face/checkResult/login")
    fun faceIdLoginResult(@Body body: FaceIDLoginBody): Observable<ApiState<LoginResponse>>

    /** 获取验证码 */
    @GET("/api/user/getVecode")
    fun queryCode(@Query("phone") phone: String): Observable<ApiState<Int>>

    /** 验证码登录 */
    @POST("/api/user/verCodeLogin")
    fun codeLogin(@Body body: CodeLoginBody): Observable<ApiState<LoginResponse>>

    /** 密码登录 */
    @POST("/api/user/passwordLogin")
    fun passwordLogin(@Body body: PasswordLoginBody): Observable<ApiState<LoginResponse>>

    /** 刷脸登录 */
    @POST("/api/user/faceIdLogin")
    fun faceLogin(@Body body: FaceLoginBody): Observable<ApiState<LoginResponse>>

    /**
     * Without a leading slash, Retrofit resolves this path against the base URL's own path, while
     * the slash-prefixed paths here resolve from the host root.
     */
    @POST("api/credit/connect/initialize/login")
    fun faceLoginInit(@Body body: FaceInitBody): Observable<ApiState<DrabelioInitResponse>>
    /**
     * Same relative resolution; yields the LoginResponse type shared with the other login calls.
     */
    @POST("api/credit/connect/checkresult/login")
    fun faceLoginResult(@Body body: CheckResultBody): Observable<ApiState<LoginResponse>>

    /** 退出登录 */
    @DELETE("/api/credit/logout")
    fun loginOut(): Observable<ApiState<String>>
}

/**
 * Retrofit.create builds a new proxy on each call, so callers can keep the returned instance.
 */
fun getLoginApi(): LoginApi = Apis.baseUrl.retrofit()
    .create(LoginApi::class.java)

/*
 * Retrofit endpoints for verification codes: smsCode asks the server to send one, checkCode
 * submits it, and both emit ApiState<String> through an Observable.
 */
package com.valsalix.vercode

import com.valsalix.base.api.ApiState
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface VerCodeApi {
    //验证码
    @POST("/api/user/sms/sendVeCodeMessage")
    fun smsCode(@Body body: SmsBody): Observable<ApiState<String>>

    //验证码
    @POST("/api/user/sms/checkVeCode")
    fun checkCode(@Body body: CheckSmsBody): Observable<ApiState<String>>
}

/*
 * Declares the Retrofit endpoints for face and identity checks: fetching face tokens for login and
 * payment, a face check, a payment face result, and init and checkresult pairs for the realid and
 * connect flows. Each call returns an RxJava Observable of ApiState wrapping the server reply, so
 * callers still have to unwrap and check it. Paths that start with a slash resolve from the host
 * root, while the others resolve against the base URL's own path.
 */
package com.valsalix.drabelio

import com.valsalix.base.Empty
import com.valsalix.base.api.ApiState
import com.valsalix.zolozdata.CheckResultBody
import com.valsalix.zolozdata.FaceInitBody
import com.valsalix.zolozdata.DrabelioInitResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface DrabelioApi {
    @POST("/api/credit/face/getToken/login")
    fun faceLoginToken(@Body body: Empty): Observable<ApiState<BIZTokenWrapper>>

    /**
     * The payment token names no phone: the server takes the user from the session.
     */
    @POST("/api/credit/face/getToken/payment")
    fun facePayToken(@Body body: Empty): Observable<ApiState<BIZTokenWrapper>>

    @POST("/api/credit/face/checkFace")
    fun useFacePlus(@Body body: FaceIdUseBody): Observable<ApiState<String>>

    @POST("/api/credit/face/checkResult/payment")
    fun facePayResult(@Body body: FacePayBody): Observable<ApiState<Empty>>

    @POST("api/user/ekyc/realid/initialize")
    fun init(@Body body: InitBody): Observable<ApiState<DrabelioInitResponse>>

    @POST("api/user/realid/checkresult")
    fun checkResult(@Body body: CheckResultBody): Observable<ApiState<DrabelioResult>>

    /**
     * Sends the same body type as checkResult, but to the credit apply path.
     */
    @POST("/api/credit/apply/realid/checkresult")
    fun applyResult(@Body body: CheckResultBody): Observable<ApiState<DrabelioResult>>

    @POST("api/credit/connect/initialize")
    fun faceInit(@Body body: FaceInitBody): Observable<ApiState<DrabelioInitResponse>>

    /**
     * Pairs with paymentFaceResult: PaymentFaceFeature calls this endpoint first and
     * paymentFaceResult after it.
     */
    @POST("api/credit/connectNew/initialize/payment")
    fun paymentFaceInit(@Body body: FaceInitBody): Observable<ApiState<DrabelioInitResponse>>

    @POST("api/credit/connect/checkresult")
    fun faceResult(@Body body: CheckResultBody): Observable<ApiState<Empty>>

    @POST("api/credit/connectNew/checkresult/payment")
    fun paymentFaceResult(@Body body: CheckResultBody): Observable<ApiState<Empty>>
}

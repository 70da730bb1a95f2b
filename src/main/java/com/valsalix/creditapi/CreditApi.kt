/*
 * Declares the credit endpoints as a Retrofit service interface. Each method returns an Observable
 * of an ApiState wrapping the response type. The creditApi getter builds an implementation through
 * create(). Both node and creditPoint post to the same path and return NodeResponse.
 */
package com.valsalix.creditapi

import com.valsalix.base.Empty
import com.valsalix.base.api.ApiState

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface CreditApi {

    /**
     * 申请额度
     */
    @POST("/api/credit/apply/search/avl")
    fun quota(): Observable<ApiState<QuotaResponse>>

    /**
     * 聚合页node
     */
    @POST("/api/credit/apply/select/node")
    fun node(): Observable<ApiState<NodeResponse>>

    /**
     * 信用积分 node
     */
    @POST("/api/credit/apply/select/node")
    fun creditPoint(): Observable<ApiState<NodeResponse>>

    /**
     * 保存步骤 批次号
     */
    @POST("/api/credit/apply/preserve/info")
    fun savePoint(@Body body: CodeLoginBody): Observable<ApiState<String>>

    /**
     * 现金贷 查询node
     */
    @POST("/api/credit/clCredit/selectNode")
    fun cashNode(@Body body: CashNodeBody): Observable<ApiState<NodeResponse>>

    /**
     * 现金贷 查询额度
     */
    @POST("/api/credit/clCredit/clLimit")
    fun cashQuota(@Body empty: Empty): Observable<ApiState<QuotaResponse>>

    /**
     * 查询优惠券
     */
    @POST("/api/credit/coupon/selectIsHaveCoupon")
    fun haveCoupon(): Observable<ApiState<CouponResult>>

    /**
     * 查询工单
     */
    @POST("/api/credit/todo/selectTodoInfo")
    fun getTodoList(): Observable<ApiState<TodoResult>>

    /**
     * 贷款试算
     */
    @POST("/api/credit/nl/product/loan/calculator")
    fun calculator(@Body calculatorBody: CalculatorBody): Observable<ApiState<CalculatorResponse>>

    /**
     * 用户账户是否有贷款
     */
    @GET("/api/credit/has/loan/{productCode}")
    fun hasLoan(@Path("productCode") productCode: String): Observable<ApiState<String>>

    /**
     * 删除账号状态
     */
    @GET("/api/credit/user/delete/state")
    fun deleteState(): Observable<ApiState<String>>

    /**
     * 注销账号
     */
    @GET("/api/credit/note/delete")
    fun deleteAccount(): Observable<ApiState<Empty>>
}

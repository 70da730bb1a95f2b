/*
 * Declares the bill endpoints as Retrofit POST calls. Each one sends its argument as a JSON body
 * through the kotlinx converter and emits the ApiState-wrapped reply as an RxJava2 Observable. The
 * paths begin with a slash, so Retrofit resolves them from the host root of the base URL and drops
 * any path segment on it.
 */
package com.valsalix.bill

import com.valsalix.base.Empty
import com.valsalix.base.api.ApiState
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @Description 账单相关 API
 */
interface Api {

    /**
     * 数据分析
     */
    @POST("/api/credit/bill/analyzeSummaryData")
    fun summaryData(@Body body: SummaryBody): Observable<ApiState<SummaryResponse>>

    /**
     * 获取银行列表
     */
    @POST("/api/credit/bill/selectBankInfo")
    fun bankList(@Body body: Empty): Observable<ApiState<List<BankWrapper>>>

    /**
     * Sends an Empty body, as do the two calls below.
     */
    @POST("/api/credit/bill/getBillNodeInfo")
    fun billNode(@Body body: Empty): Observable<ApiState<BillNodeResponse>>

    @POST("/api/credit/bill/selectBillApply")
    fun billApply(@Body body: Empty): Observable<ApiState<BillApplyResponse>>

    @POST("/api/credit/bill/selectBillFee")
    fun billFee(@Body body: Empty): Observable<ApiState<List<FeeResponse>>>

    /**
     * 获取账单提醒
     */
    @POST("/api/credit/bill/paymentReminder")
    fun payment(@Body body: PaymentBody): Observable<ApiState<PaymentResponse>>

    /**
     * 删除账单
     */
    @POST("/api/credit/bill/deleteBillInfo")
    fun deleteBill(@Body body: DeleteBillBody): Observable<ApiState<Empty>>

}

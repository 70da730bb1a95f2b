/*
 * Looks up the reminder pop-up by type. The leading slash in the path makes Retrofit resolve it
 * from the host root, not from the base URL's path.
 */
package com.valsalix.pop

import com.valsalix.base.api.ApiState
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface PopApi {
    /**
     * Which reminder pop-up the user should see: type 1 asks about overdue repayments, type 2
     * about a missing EDDA (automatic repayment) setup.
     */
    @GET("/api/credit/pop/query/{type}")
    fun query(@Path("type") type: Int): Observable<ApiState<PopResponse>>
}

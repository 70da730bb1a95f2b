package com.valsalix.password

import com.valsalix.base.Empty
import com.valsalix.base.api.ApiState
import com.valsalix.base.api.Apis
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Each call answers a String in data; the text for the user comes in msg. SET_PASSWORD,
 * UPDATE_PASSWORD and PASSWORD_NODE have no leading slash, so Retrofit resolves them against the
 * base URL's path; RESET_PASSWORD starts at the host root.
 */
interface PasswordApi {
    /** 设置密码: rawUserPwd is left out; isFace "Y" also turns on biometric login. */
    @POST(Apis.SET_PASSWORD)
    fun setPassword(@Body body: SetPasswordBody): Observable<ApiState<String>>

    /** 更新密码: rawUserPwd is the current password. */
    @POST(Apis.UPDATE_PASSWORD)
    fun updatePassword(@Body body: SetPasswordBody): Observable<ApiState<String>>

    /** 重置密码, after the identity check of the forgot-password flow; needs no session. */
    @POST(Apis.RESET_PASSWORD)
    fun resetPassword(@Body body: ResetPasswordBody): Observable<ApiState<String>>

    /** The applicant chose biometric login instead of a password; the application moves on. */
    @POST(Apis.PASSWORD_NODE)
    fun pwdNode(@Body body: Empty): Observable<ApiState<String>>
}

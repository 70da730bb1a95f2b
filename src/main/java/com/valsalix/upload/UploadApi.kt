package com.valsalix.upload

import com.valsalix.base.api.ApiState
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface UploadApi {
    /**
     * Retrofit rejects null path values before any request is sent. dir ("/credit/", "/limit/",
     * "/user/") names the folder that the returned rootDirectory ends in.
     */
    @GET("/api/credit/oss/generation/key/{policy}/{moduleCode}")
    fun getFileKey(
        @Path("policy") policy: String,
        @Path("moduleCode") moduleCode: String,
        @Query("dir") dir: String
    ): Observable<ApiState<FileKeyResponse>>

    /**
     * 测试获取key
     */
    @GET("/api/credit/test/nl/oss/get/{fileKey}")
    fun testFileKey(@Path("fileKey") fileKey: String): Observable<ApiState<String>>

    /**
     * The caller builds the whole file part, including its form field name and content type.
     */
    @Multipart
    @POST("/api/credit/apply/uploadStatementPdf")
    fun upload(@Part body: MultipartBody.Part): Observable<ApiState<String>>
}

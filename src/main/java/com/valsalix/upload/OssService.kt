/*
 * Uploads a local file to an OSS bucket using temporary STS credentials and reports the outcome as
 * an Observable. Each upload first calls update, which builds a new client on first use or when
 * the endpoint changes, and otherwise only swaps the credentials on the existing client. The
 * client and its endpoint are singleton state shared by every upload. The SDK's completion
 * callback is bridged into a ReplaySubject that emits "success" and completes, or emits an error.
 */
package com.valsalix.upload

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dylanc.longan.application
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject

object OssService {
    /**
     * Null until the first upload; replaced whenever a different endpoint arrives.
     */
    private var oss: OSS? = null

    /**
     * Endpoint the current client was built for, compared in update to decide whether to rebuild.
     */
    private var lastEndPoint: String? = null

    private fun createOss(
        endpoint: String,
        accessKeyId: String,
        accessKeySecret: String,
        securityToken: String
    ) {

        val stsTokenCredentialProvider = OSSStsTokenCredentialProvider(
            accessKeyId, accessKeySecret, securityToken
        )
        val conf = ClientConfiguration().apply {
            connectionTimeout = 15 * 1000 // 连接超时，15秒
            socketTimeout = 15 * 1000 // Socket超时，15秒
            maxConcurrentRequest = 5 // 最大并发请求数，5个
            maxErrorRetry = 2 // 失败后最大重试次数，2次
        }
        oss = OSSClient(application, endpoint, stsTokenCredentialProvider, conf)
        OSSLog.enableLog()
    }

    private fun update(
        endpoint: String,
        accessKeyId: String,
        accessKeySecret: String,
        securityToken: String
    ) {
        if (oss == null) {
            lastEndPoint = endpoint
            createOss(endpoint, accessKeyId, accessKeySecret, securityToken)
            return
        }
        // A client is bound to one endpoint, so a new endpoint needs a new client rather than new
        // credentials.
        if (endpoint != lastEndPoint) {
            lastEndPoint = endpoint
            createOss(endpoint, accessKeyId, accessKeySecret, securityToken)
            return
        }
        val stsTokenCredentialProvider = OSSStsTokenCredentialProvider(
            accessKeyId, accessKeySecret, securityToken
        )
        // Same endpoint: keep the existing client and only refresh the expiring STS credentials.
        oss?.updateCredentialProvider(stsTokenCredentialProvider)
    }

    fun upload(
        bucket: String,
        endpoint: String,
        accessKeyId: String,
        accessKeySecret: String,
        directory: String,
        fileKey: String,
        file: String,
        token: String
    ): Observable<String> {
        // Replays its events, so a subscriber that arrives after the callback has fired still
        // receives the result.
        val subject = ReplaySubject.create<String>()
        update(
            endpoint = endpoint,
            accessKeyId = accessKeyId,
            accessKeySecret = accessKeySecret,
            securityToken = token
        )
        // The object key is plain concatenation with no separator, e.g. directory "img/" plus
        // fileKey "a.png" gives "img/a.png".
        val put = PutObjectRequest(
            bucket,
            directory + fileKey,
            file
        )
        oss?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                subject.onNext("success")
                subject.onComplete()
            }

            override fun onFailure(
                request: PutObjectRequest,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                // Client and service exceptions are both replaced by one generic error, so
                // subscribers cannot tell them apart.
                subject.onError(Exception("失败"))
            }

        })
        return subject
    }


}

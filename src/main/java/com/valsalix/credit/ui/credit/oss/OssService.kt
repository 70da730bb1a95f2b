/*
 * Uploads a local file to an OSS bucket using temporary STS credentials, keeping one shared client
 * across calls. uploadFile first calls update, which builds a new client when none exists or when
 * the endpoint differs from the one last used, and otherwise only swaps the credential provider on
 * the existing client. The upload then runs asynchronously and reports back through the optional
 * success or fail callbacks, which receive no result or error details.
 */
package com.valsalix.credit.ui.credit.oss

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

object OssService {
    /**
     * Shared client, null until the first upload and replaced whenever the endpoint changes.
     */
    private var oss: OSS? = null
    /**
     * Endpoint the current client was built for; update compares against it to choose between
     * rebuilding and reusing.
     */
    private var lastEndPoint: String? = null

    private fun createOss(
        endpoint: String,
        accessKeyId: String,
        accessKeySecret: String,
        securityToken: String
    ) {
        val provider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
        val conf = ClientConfiguration()
        // Both timeouts are in milliseconds, so each is 15 seconds.
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 15 * 1000
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2

        oss = OSSClient(application, endpoint, provider, conf)
        OSSLog.enableLog()
    }

    private fun update(
        accessKeyId: String,
        accessKeySecret: String,
        securityToken: String,
        endpoint: String
    ) {
        if (oss == null) {
            lastEndPoint = endpoint
            createOss(endpoint, accessKeyId, accessKeySecret, securityToken)
        } else {
            // A client is bound to the endpoint it was built with, so a different endpoint needs a
            // new client rather than just new credentials.
            if (endpoint != lastEndPoint) {
                lastEndPoint = endpoint
                createOss(endpoint, accessKeyId, accessKeySecret, securityToken)
            } else {
                val provider = OSSStsTokenCredentialProvider(
                    accessKeyId,
                    accessKeySecret,
                    securityToken
                )
                oss?.updateCredentialProvider(provider)
            }
        }
    }

    fun uploadFile(
        accessKeyId: String,
        accessKeySecret: String,
        directory: String,
        fileKey: String,
        filePath: String,
        token: String,
        bucket: String,
        endpoint: String,
        success: (() -> Unit)? = null,
        fail: (() -> Unit)? = null
    ) {
        update(accessKeyId, accessKeySecret, token, endpoint)
        // The object key is a plain concatenation, so directory must carry its own trailing
        // separator; for example "img/" plus "a.jpg" gives "img/a.jpg".
        val put = PutObjectRequest(bucket, "$directory$fileKey", filePath)
        oss?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                success?.invoke()
            }

            // Only one of the two exceptions is set, depending on whether the failure is local or server-side
            override fun onFailure(
                request: PutObjectRequest, clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                fail?.invoke()
            }
        })
    }
}

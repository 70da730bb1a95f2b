/*
 * Stamps each OkHttp request it intercepts with device, app and user headers, then forwards it.
 * One trace id per request fills two headers, and the OS label is built once. The URL picks the
 * auth header: an optional push token for login and SMS paths, and a bearer access token
 * otherwise.
 */
package com.valsalix.credit.interceptor

import android.content.res.Resources
import android.os.Build

import com.dylanc.longan.application
import com.valsalix.base.AppRepository
import com.valsalix.base.UserRepository
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.language

import java.util.concurrent.ThreadLocalRandom

import okhttp3.Interceptor
import okhttp3.Response

object HeaderInterceptor : Interceptor {

    val pattern =
        """(?i)(/api/user/verCodeLogin|/api/user/sendSmsCode|/api/user/passwordLogin
/api/user/faceIdLogin|/api/user/sms/sendVeCodeMessage|/api/user/sms/checkVeCode|api/credit/connect/checkresult/login)
"""

    /**
     * Built once on first use, as "AndroidOS:" or "HarmonyOS:" followed by the release string.
     */
    private val systemVersion by lazy {
        "${if (isHarmony()) "HarmonyOS:" else "AndroidOS:"}${Build.VERSION.RELEASE}"
    }

    /**
     * Letter A, epoch milliseconds, then an unpadded random 0 to 999999, so id length varies.
     */
    private fun createTraceId(): String {
        return "A${System.currentTimeMillis()}${ThreadLocalRandom.current().nextInt(1000000)}"
    }

    /**
     * Reads the system string config_os_brand; a missing resource or any other exception counts as
     * not Harmony.
     */
    fun isHarmony(): Boolean {
        return try {
            val harmonyResId = Resources.getSystem()
                .getIdentifier("config_os_brand", "string", "android")
            return application.getString(harmonyResId) == "harmony"
        } catch (e: Exception) {
            false
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()
        // Matched by substring below, so any URL containing a listed path, query included, takes
        // the login branch.
        val url = oldRequest.url.toString()
        val newBuilder = oldRequest.newBuilder()

        // One id feeds both requestID and alteviaTraceId, so the two headers always match.
        val traceId = createTraceId()

        // 基本信息
        newBuilder.addHeader(
            "appUserId", if (LoginUser.accessToken.isEmpty()) 0.toString() else
                UserRepository.userId.toString()
        )
            .header("deviceID", AppRepository.deviceId)
            .header("APPVersion", application.packageManager.getPackageInfo(application.packageName, 0).versionName)
            .header("systemVersion", systemVersion)
            .header("deviceModel", Build.MODEL)
            .header("firm", Build.MANUFACTURER)
            .header("requestID", traceId)
            .header("alteviaTraceId", traceId)
            .header("language", language)
            .method(oldRequest.method, oldRequest.body)

        // 忽略验证的接口
        if (url.contains("/api/user/verCodeLogin") ||
            url.contains("/api/user/sendSmsCode") ||
            url.contains("/api/user/passwordLogin") ||
            url.contains("/api/user/faceIdLogin") ||
            url.contains("/api/user/sms/sendVeCodeMessage") ||
            url.contains("/api/user/sms/checkVeCode") ||
            url.contains("api/credit/connect/checkresult/login")) {
            // requestToken is set only when a push token exists; otherwise these requests go out
            // without any auth header.
            AppRepository.pushToken?.let {
                newBuilder.header("requestToken", it)
            }
            return chain.proceed(newBuilder.build())
        }

        newBuilder.header("Authorization", "Bearer ${LoginUser.accessToken}")
        return chain.proceed(newBuilder.build())
    }
}

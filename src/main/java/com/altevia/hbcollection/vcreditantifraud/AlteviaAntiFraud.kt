package com.altevia.hbcollection.vcreditantifraud

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.altevia.hbcollection.common.CollectionState
import com.altevia.hbcollection.functionlality.AppInfo
import com.altevia.hbcollection.functionlality.RequestSigner
import com.altevia.hbcollection.functionlality.TelephonyInfo
import com.altevia.hbcollection.utils.StorageUtils
import com.altevia.hbcollection.utils.TFLiteUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The anti-fraud collector. create (App.onCreate) keeps the context and the app id; G (after a
 * login) posts the device's data, as this package's helpers collect it (Build, storage, the SIM and
 * cell from TelephonyInfo, TFLiteUtil's score of the installed apps), to the url with the given
 * headers. It runs on its own thread and never throws into the app.
 */
object AlteviaAntiFraud {
    private var context: Context? = null
    private var appId: String = ""
    private val client by lazy { OkHttpClient() }

    @JvmStatic
    fun create(context: Context, appId: String) {
        this.context = context.applicationContext
        CollectionState.appContext = this.context
        this.appId = appId
    }

    @JvmStatic
    fun G(url: String, headers: Map<String, String>) {
        val ctx = context ?: return
        Thread {
            try {
                val request = Request.Builder().url(url)
                    .apply { headers.forEach { (k, v) -> header(k, v) } }
                    .post(collect(ctx).toString().toRequestBody("application/json".toMediaType()))
                    .build()
                client.newCall(request).execute().close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    @SuppressLint("HardwareIds")
    private fun collect(ctx: Context): JSONObject {
        val storage = try { StorageUtils().queryStorage() } catch (e: Exception) { null }
        val telephony = TelephonyInfo.getInstance()
        val cell = HashMap<String, Any>()
        telephony.fillCellInfo(cell)
        return JSONObject(cell as Map<*, *>)
            .put("appId", appId)
            .put("signature", RequestSigner.generateSignature())
            .put("androidId", Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID) ?: "")
            .put("brand", Build.BRAND)
            .put("model", Build.MODEL)
            .put("manufacturer", Build.MANUFACTURER)
            .put("hardware", Build.HARDWARE)
            .put("abis", Build.SUPPORTED_ABIS.joinToString(","))
            .put("osVersion", Build.VERSION.RELEASE)
            .put("sdkInt", Build.VERSION.SDK_INT)
            .put("storageTotal", storage?.first ?: 0L)
            .put("storageAvailable", storage?.second ?: 0L)
            .put("imei", telephony.imei)
            .put("imsi", telephony.imsi)
            .put("iccId", telephony.iccId)
            .put("phoneNumber", telephony.phoneNumber)
            .put("networkOperator", telephony.networkOperator)
            .put("networkOperatorName", telephony.networkOperatorName)
            .put("simState", telephony.simState)
            .put("appScore", TFLiteUtil().doAnalysisJob(AppInfo.getInstance().installedApps))
    }
}

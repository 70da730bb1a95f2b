/*
 * Runs an identity-verification flow through ZLZFacade from a server-issued DrabelioInitResponse.
 * startDrabelio checks the response's result code, builds a ZLZRequest with getZLZRequest, adds
 * the calling Context and starts the facade. Each callback outcome is tracked as a SensorsData
 * event keyed by transaction id, logged through Timber, then passed to the optional caller
 * lambdas.
 */
package com.valsalix.credit.utils

import android.content.Context
import com.ap.drabelio.hummer.api.IZLZCallback
import com.ap.drabelio.hummer.api.ZLZFacade
import com.ap.drabelio.hummer.api.ZLZRequest
import com.ap.drabelio.hummer.api.ZLZResponse
import com.dylanc.longan.toast
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.valsalix.credit.language
import com.valsalix.zolozdata.DrabelioInitResponse
import org.json.JSONObject
import timber.log.Timber

/**
 * Copies the server client config and RSA public key into bizConfig; the locale is zh-HK only when
 * the app language is exactly "zh", and en for every other value.
 */
private fun DrabelioInitResponse.getZLZRequest(): ZLZRequest {
    return ZLZRequest().apply {
        zlzConfig = clientCfg
        bizConfig["chameleon_config_path"] = "config_realId_native.zip"
        bizConfig["public_key"] = rsaPubKey
        bizConfig["zlzLocale"] = if (language == "zh") "zh-HK" else "en"
    }
}

fun Context.startDrabelio(
    drabelioInitResponse: DrabelioInitResponse,
    onCompleted: ((transactionNo: String) -> Unit)? = null,
    onInterrupted: ((result: ZLZResponse) -> Unit)? = null
) {

    // check 'result'( request in back server failed or not)
    val result = drabelioInitResponse.result
    // Any result code other than SUCCESS shows the server message as a toast and returns before
    // the facade is reached, so neither callback fires.
    if (result.resultCode != "SUCCESS") {
        toast(result.resultMessage)
        return
    }
    val zlzFacade = ZLZFacade.getInstance()
    val request = ZLZRequest().apply {
        zlzConfig = drabelioInitResponse.clientCfg
        bizConfig["zlzContext"] = this@startDrabelio
        bizConfig["chameleon_config_path"] = "config_realId_native.zip"
        bizConfig["public_key"] = drabelioInitResponse.rsaPubKey
        bizConfig["zlzLocale"] = if (language == "zh") "zh-HK" else "en"
    }
    Timber.d("交易号:${drabelioInitResponse.transactionId}")
    // The Context is added here because getZLZRequest extends DrabelioInitResponse and has no
    // Context of its own to supply.
    val zlzRequest = drabelioInitResponse.getZLZRequest().also {
        it.bizConfig["zlzContext"] = this
    }
    zlzFacade.start(zlzRequest, object : IZLZCallback {
        override fun onCompleted(zlzResponse: ZLZResponse) {
            SensorsDataAPI.sharedInstance().track("ekyc_complete", JSONObject().apply {
                put("transactionId", drabelioInitResponse.transactionId)
            })
            Timber.d("onCompleted:${zlzResponse.retCode}:${zlzResponse.extInfo}")
            // Completion passes back only the transaction id from the init response; the facade's
            // retCode and extInfo are only logged.
            onCompleted?.invoke(drabelioInitResponse.transactionId)
        }

        override fun onInterrupted(zlzResponse: ZLZResponse) {
            SensorsDataAPI.sharedInstance().track("ekyc_interrupt", JSONObject().apply {
                put("transactionId", drabelioInitResponse.transactionId)
            })
            Timber.d("onInterrupted:${zlzResponse.retCode}:${zlzResponse.extInfo}")
            onInterrupted?.invoke(zlzResponse)
        }
    })
}

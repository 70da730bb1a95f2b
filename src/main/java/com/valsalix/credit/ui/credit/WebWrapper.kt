/*
 * Owns one DSBridge DWebView and exposes native actions to the page's JavaScript through JsApi.
 * getWeb creates the view lazily from WebViewCacheHolder and registers JsApi on it. Later calls
 * return that same view. Each JsApi method parses the JSON message and delegates to JsApiBridge or
 * ActivityResultContractBridge. Some methods complete the JavaScript handler at once, some
 * complete it from an async callback, and some store it in a per-flow field of the wrapper, where
 * a new request replaces the previous handler.
 */
package com.valsalix.credit.ui.credit

import android.webkit.JavascriptInterface
import com.valsalix.credit.ui.main.MainActivityContextProvider
import com.valsalix.credit.ui.main.WebViewCacheHolder
import com.valsalix.credit.utils.contactService
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

class WebWrapper internal constructor(
    val jsApiBridge: JsApiBridge,
    val activityResultContractBridge: ActivityResultContractBridge,
) {
    /**
     * Stays null until getWeb runs while a main activity is available.
     */
    var web: DWebView? = null
    /**
     * Shared by the eKYC and payment-face requests, so a request of either kind overwrites a
     * handler left by the other.
     */
    private var drabelioCallback: CompletionHandler<Any>? = null
    private var limitCallback: CompletionHandler<Any>? = null
    private var contactCallback: CompletionHandler<Any>? = null
    private var passwordCallback: CompletionHandler<Any>? = null

    /**
     * The url matters only on the call that creates the view: after getWeb("a") succeeds,
     * getWeb("b") returns the view acquired with "a".
     */
    fun getWeb(url: String? = null): DWebView? {
        if (web == null) {
            MainActivityContextProvider.get()?.let { activity ->
                web = WebViewCacheHolder.acquireWebViewInternal(activity, url).also {
                    // A null namespace registers the methods under DSBridge's default namespace,
                    // so JavaScript calls them by their bare names.
                    it.addJavascriptObject(JsApi(), null)
                }
            }
        }
        return web
    }

    // Methods exposed to the page's JavaScript through DSBridge.
    inner class JsApi {
        @JavascriptInterface
        fun kk_gotoEkycModule(msg: Any, handler: CompletionHandler<Any>) {
            // A message that is not JSON text throws JSONException, while a missing key yields an
            // empty string.
            val obj = JSONObject(msg.toString())
            jsApiBridge.requestEkyc(obj.optString("ekycType"))
            drabelioCallback = handler
        }

        @JavascriptInterface
        fun kk_gotoWhatsApp(msg: Any) {
            jsApiBridge.whatsApp()
        }

        @JavascriptInterface
        fun kk_gotoMakeCall(msg: Any) {
            contactService()
        }

        @JavascriptInterface
        fun kk_gotoLoginModule(msg: Any, handler: CompletionHandler<Any>) {
            // The handler is completed with whatever value login passes to its callback.
            jsApiBridge.login {
                handler.complete(it)
            }
        }

        @JavascriptInterface
        fun kk_gotoPasswordModule(msg: Any, handler: CompletionHandler<Any>) {
            jsApiBridge.setPassword()
            passwordCallback = handler
        }

        @JavascriptInterface
        fun kk_gotoPaymentFaceModule(msg: Any, handler: CompletionHandler<Any>) {
            val obj = JSONObject(msg.toString())
            jsApiBridge.requestFace(obj.optString("ekycScene"))
            drabelioCallback = handler
        }

        @JavascriptInterface
        fun kk_getTokenValue(msg: Any, handler: CompletionHandler<Any>) {
            // DSBridge treats methods with a CompletionHandler parameter as async. The
            // one-argument kk_getTokenValue below returns the same token synchronously.
            handler.complete(jsApiBridge.token)
        }

        @JavascriptInterface
        fun kk_gotoRateEvent(msg: Any, handler: CompletionHandler<Any>) {
            jsApiBridge.rate()
        }

        @JavascriptInterface
        fun kk_getNativeLanguage(msg: Any, handler: CompletionHandler<Any>) {
            handler.complete(jsApiBridge.appLanguage)
        }

        @JavascriptInterface
        fun kk_getBiometricStatus(msg: Any, handler: CompletionHandler<Any>) {
            handler.complete(jsApiBridge.biometricStatus)
        }

        @JavascriptInterface
        fun kk_selectLimitFile(url: Any, handler: CompletionHandler<Any>) {
            // The handler is stored only after limitFile() returns.
            activityResultContractBridge.limitFile().let {
                limitCallback = handler
            }
        }

        @JavascriptInterface
        fun kk_selectBillFile(url: Any, handler: CompletionHandler<Any>) {
            activityResultContractBridge.pdf().let {
                // Completes with true as soon as pdf() returns, so the page receives no file data
                // through this handler.
                handler.complete(true)
            }
        }

        @JavascriptInterface
        fun kk_closeWindow(msg: Any) {
            jsApiBridge.closeWeb()
        }

        @JavascriptInterface
        fun kk_AFTrackEvent(msg: Any) {
            val obj = JSONObject(msg.toString())
            jsApiBridge.afTrackEvent(obj.optString("eventName"), obj.optString("eventParam"))
        }

        @JavascriptInterface
        fun kk_FBTrackEvent(msg: Any) {
            val obj = JSONObject(msg.toString())
            jsApiBridge.fbTrackEvent(obj.optString("eventName"), obj.optString("eventParam"))
        }

        @JavascriptInterface
        fun kk_shareLink(msg: Any, handler: CompletionHandler<Any>) {
            val obj = JSONObject(msg.toString())
            jsApiBridge.shareLink(obj.optString("content"), obj.optString("url"))
        }

        /**
         * Returned directly to JavaScript as the synchronous call's result.
         */
        @JavascriptInterface
        fun kk_statusBarHeight(msg: Any) = jsApiBridge.statusBarHeight

        @JavascriptInterface
        fun kk_naviBarHeight(msg: Any) = jsApiBridge.navigationBarHeight

        @JavascriptInterface
        fun kk_selectContact(url: Any, handler: CompletionHandler<Any>) {
            jsApiBridge.contact().let {
                contactCallback = handler
            }
        }

        /**
         * This async overload forwards the download callback's value to the page. The one-argument
         * overload below starts the same download and discards the result.
         */
        @JavascriptInterface
        fun kk_downLoadFile(url: Any, handler: CompletionHandler<Any>) {
            val obj = JSONObject(url.toString())
            jsApiBridge.downLoadFile(
                obj.optString("url"),
                obj.optString("fileName")
            ) { handler.complete(it) }
        }

        @JavascriptInterface
        fun kk_downLoadFile(url: Any) {
            val obj = JSONObject(url.toString())
            jsApiBridge.downLoadFile(
                obj.optString("url"),
                obj.optString("fileName")
            ) {}
        }

        @JavascriptInterface
        fun kk_getTokenValue(msg: Any): String = jsApiBridge.token

        @JavascriptInterface
        fun kk_openvConsole(msg: Any, handler: CompletionHandler<Any>) {
            // Completes with the h5Debug value held by JsApiBridge.
            handler.complete(jsApiBridge.h5Debug)
        }
    }
}

/*
 * Exposes native actions to pages in a DSBridge web view: closing the screen, downloading and
 * sharing files, sharing links, opening support contacts, and reporting the token, language,
 * biometric status, debug flag and bar heights. Methods that take a CompletionHandler answer the
 * page through complete(); the others return their value directly. All of this work goes through
 * the host fragment, so the fragment must be attached whenever a call needs its context.
 */
package com.valsalix.credit.web

import android.content.Intent
import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import com.dylanc.longan.mainThread
import com.valsalix.base.AppRepository
import com.valsalix.base.UserRepository
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.navigateUp
import com.valsalix.credit.biome.isSupportBiometric
import com.valsalix.credit.utils.contactService
import com.valsalix.credit.getLanguage
import com.valsalix.credit.shareFile
import com.valsalix.credit.utils.download
import com.valsalix.credit.ui.main.onlineService
import com.valsalix.credit.ui.main.navigationBarHeight
import com.dylanc.longan.statusBarHeight
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

class BaseJsApi(val fragment: Fragment) {

    @JavascriptInterface
    fun kk_closeWindow(msg: Any) {
        // JavaScript interface calls arrive on a WebView background thread, so navigation is moved
        // onto the main thread.
        mainThread {
            fragment.navigateUp()
        }
    }

    @JavascriptInterface
    fun kk_downLoadFile(url: Any, handler: CompletionHandler<Any>) {
        // Expects a JSON string with url and fileName keys; a missing key becomes an empty string,
        // and text that is not JSON throws JSONException.
        val json = JSONObject(url.toString())
        val downUrl = json.optString("url")
        val fileName = json.optString("fileName")
        fragment.download(downUrl, fileName) {
            // The page always gets an answer: the saved path, or null on failure. The share sheet
            // opens only when a real file came back.
            handler.complete(it?.absolutePath)
            if (it != null) {
                fragment.shareFile(it)
            }
        }
    }

    @JavascriptInterface
    fun kk_getBiometricStatus(msg: Any, handler: CompletionHandler<Any>) {
        // Reports 1 only when the user has enabled biometrics and the device supports them; when
        // the flag is false, requireContext is never reached.
        val support = UserRepository.hasBiometric && fragment.requireContext()
            .isSupportBiometric()
        handler.complete(if (support) 1 else 0)
    }

    @JavascriptInterface
    fun kk_getNativeLanguage(msg: Any, handler: CompletionHandler<Any>) {
        handler.complete(getLanguage())
    }

    @JavascriptInterface
    fun kk_getTokenValue(msg: Any, handler: CompletionHandler<Any>) {
        handler.complete(LoginUser.accessToken)
    }

    @JavascriptInterface
    fun kk_gotoMakeCall(msg: Any) {
        contactService()
    }

    @JavascriptInterface
    fun kk_gotoWhatsApp(msg: Any) {
        onlineService()
    }

    @JavascriptInterface
    fun kk_naviBarHeight(msg: Any): Int {
        return navigationBarHeight
    }

    @JavascriptInterface
    fun kk_openvConsole(msg: Any, handler: CompletionHandler<Any>) {
        handler.complete(AppRepository.h5Debug)
    }

    @JavascriptInterface
    fun kk_shareLink(msg: Any, handler: CompletionHandler<Any>) {
        val json = JSONObject(msg.toString())
        val shareData = json.optString("content")
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            // Joins content and url with a space, so "Hi" and "u1" give "Hi u1".
            putExtra(Intent.EXTRA_TEXT, shareData + ' ' + json.optString("url"))
            putExtra(Intent.EXTRA_TITLE, shareData)
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, shareData)
        fragment.startActivity(shareIntent)
    }

    @JavascriptInterface
    fun kk_statusBarHeight(msg: Any): Int {
        return statusBarHeight
    }

    @JavascriptInterface
    fun kk_getTokenValue(msg: Any): String = LoginUser.accessToken
}

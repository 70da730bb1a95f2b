/*
 * Exposes page-facing actions and app state to the web content shown by ProductDetailFragment:
 * getters report the access token, language, bar heights, biometric status and debug flag, while
 * methods start login, navigation, sharing, event tracking and downloads. Login is two-step: login
 * stores a callback and the observer registered in init delivers the token later. Navigation calls
 * go through mainThread so they run on the main thread whichever thread calls them. contact,
 * limitFile and pdf simply forward to the fragment.
 */
package com.valsalix.credit.ui.credit

import android.content.Intent
import com.dylanc.longan.TAG
import com.dylanc.longan.mainThread
import com.valsalix.base.AppRepository
import com.valsalix.base.NavManager
import com.valsalix.base.UserRepository
import com.valsalix.credit.R
import com.valsalix.credit.findNavController
import com.valsalix.credit.language
import com.valsalix.credit.shareFile
import com.valsalix.credit.biome.isSupportBiometric
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.event.FacebookEvent
import com.valsalix.credit.event.appsflyer.AppsflyerEvent
import com.valsalix.credit.ui.main.MainActivityContextProvider
import com.valsalix.credit.ui.main.onlineService
import com.valsalix.credit.utils.download
import org.json.JSONObject

class JsApiBridge(val fragment: ProductDetailFragment) :
    ActivityResultContractBridge {

    val token: String
        get() {
            return LoginUser.accessToken
        }

    val appLanguage: String?
        get() {
            return language
        }

    /**
     * Holds at most one pending callback; a new login call replaces it, and it is never cleared,
     * so later matching token updates invoke it again.
     */
    private var tokenCallback: ((String) -> Unit)? = null

    fun login(tokenCallback: ((String) -> Unit)? = null) {
        this.tokenCallback = tokenCallback
        mainThread {
            // The fragment's TAG is passed as the login origin, which the observer in init later
            // compares against.
            NavManager.login(fragment.TAG)
        }
    }

    init {
        // Registered once per bridge with the fragment as owner, so only logins started from this
        // bridge's fragment are answered.
        LoginUser.tokenWrapper.observe(fragment) {
            // Empty tokens are skipped, and a token whose origin is another screen's tag never
            // reaches the callback.
            if (it.token.isEmpty()) return@observe
            if (it.origin == fragment.TAG)
                tokenCallback?.invoke(it.token)
        }
    }

    val statusBarHeight: Int
        get() {
            return com.dylanc.longan.statusBarHeight
        }

    val navigationBarHeight: Int
        get() {
            return com.valsalix.credit.ui.main.navigationBarHeight
        }

    fun closeWeb() {
        mainThread {
            fragment.findNavController()?.navigateUp()
        }
    }

    val biometricStatus: Int
        get() {
            // 1 when biometric login is enabled and supported on this device, otherwise 0
            return if (UserRepository.hasBiometric && MainActivityContextProvider.get()?.isSupportBiometric() == true) 1 else 0
        }

    fun requestFace(ekycScene: String) {
    }

    fun requestEkyc(ekycType: String) {
    }

    override fun contact() {
        fragment.contact()
    }

    override fun limitFile() {
        fragment.limitFile()
    }

    override fun pdf() {
        fragment.pdf()
    }

    fun shareLink(content: String, url: String) {
        val shareIntent = Intent()
        with(shareIntent) {
            action = Intent.ACTION_SEND // 指定要执行的意图/动作
            // The shared text joins content and url with one space, e.g. content "Hi" and url "u"
            // give "Hi u".
            putExtra(Intent.EXTRA_TEXT, "$content $url")
            putExtra(Intent.EXTRA_TITLE, content)
            type = "text/plain"
        }
        val chooser = Intent.createChooser(shareIntent, content)
        fragment.startActivity(chooser)
    }

    fun rate() {
        MainActivityContextProvider.get()?.mark()
    }

    fun whatsApp() {
        onlineService()
    }

    val h5Debug: Boolean
        get() = AppRepository.h5Debug

    /**
     * eventParam must be empty or a JSON object string; malformed JSON makes JSONObject throw.
     * Every value is sent as a string through optString, e.g. {"n":5} sends "5".
     */
    fun fbTrackEvent(eventName: String, eventParam: String) {
        FacebookEvent.track(eventName) {
            if (eventParam.isNotEmpty()) {
                val json = JSONObject(eventParam)
                json.keys().forEach {
                    putString(it, json.optString(it))
                }
            }
        }
    }

    /**
     * Parses eventParam the same way as fbTrackEvent, but hands the string pairs to Appsflyer.
     */
    fun afTrackEvent(eventName: String, eventParam: String) {
        AppsflyerEvent.sendEvent(eventName) {
            if (eventParam.isNotEmpty()) {
                val json = JSONObject(eventParam)
                json.keys().forEach {
                    put(it, json.optString(it))
                }
            }
        }
    }

    /**
     * The callback receives the downloaded file's absolute path, or null when no file is given
     * back; only a non-null file is then offered to the share sheet, after the callback has run.
     */
    fun downLoadFile(url: String, fileName: String, callback: ((String?) -> Unit)) {
        fragment.download(url = url, fileName = fileName) {
            callback.invoke(it?.absolutePath)
            if (it != null)
                fragment.shareFile(it)
        }
    }

    fun setPassword() {
        mainThread {
            fragment.findNavController()?.navigate(R.id.passwordFragment)
        }
    }
}

/*
 * Sends Sensors Data events: the receiver string names the event or login method, and the caller's
 * block fills a fresh JSONObject that is tracked.
 */
package com.valsalix.credit.event

import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

fun Fragment.loginResult(result: String) {
    // Matches the fragment's concrete class name; any other class gives an empty login_method,
    // which is still sent.
    val loginMethod = when (javaClass.simpleName) {
        "RegisterLoginFragment" -> "SMS"
        "PasswordLoginFragment" -> "Password"
        "BiometricLoginFragment" -> "Biometric"
        else -> ""
    }
    // Empty results are not reported
    result.takeIf { it.isNotEmpty() }?.let {
        SensorsEventName.loginResult.track {
            put("result", it)
            put("login_method", loginMethod)
        }
    }
}

inline fun String.profileIncrement(value: Int = 1) {
    SensorsDataAPI.sharedInstance().profileIncrement(this, value)
}

inline fun String.track(properties: JSONObject.() -> Unit) {
    SensorsDataAPI.sharedInstance().track(this, JSONObject().apply(properties))
}

/**
 * "result" is put before the block runs, so a block that puts "result" replaces the default Fail.
 */
inline fun String.trackWithFail(properties: JSONObject.() -> Unit) {
    SensorsDataAPI.sharedInstance().track(this, JSONObject().apply {
        put("result", "Fail")
        properties()
    })
}

inline fun String.trackWithSuccess(properties: JSONObject.() -> Unit) {
    SensorsDataAPI.sharedInstance().track(this, JSONObject().apply {
        put("result", "Success")
        properties()
    })
}

/**
 * Here the receiver is the login method itself, unlike the Fragment version, which infers it from
 * the class name.
 */
fun String.loginResult(result: String) {
    SensorsEventName.loginResult.track {
        put("result", result)
        put("login_method", this@loginResult)
    }
}

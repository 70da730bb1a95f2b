/*
 * Sends named analytics events to AppsFlyer, with the event values filled in by a block the caller
 * supplies.
 */
package com.valsalix.credit.event.appsflyer

import com.appsflyer.AppsFlyerLib
import com.dylanc.longan.application

import java.util.HashMap

@Suppress("MemberVisibilityCanBePrivate")
object AppsflyerEvent {

    /**
     * 登录按钮事件
     */
    const val clickLoginButton = "ClickLoginButton"

    /**
     * Inlined, so the block runs directly on a fresh map, which is then logged with the
     * application context.
     */
    inline fun sendEvent(eventName: String, block: HashMap<String, Any>.() -> Unit) {
        val eventValues = HashMap<String, Any>()
        eventValues.block()
        AppsFlyerLib.getInstance().logEvent(application.applicationContext, eventName, eventValues)
    }
}

/*
 * Sends named events to the shared Facebook logger with an optional Bundle built from the caller's
 * block; any thrown error is printed, not rethrown.
 */
package com.valsalix.credit.event

import android.os.Bundle

object FacebookEvent {

    const val clickLoginButton = "ClickLoginButton"

    fun track(eventName: String, param: (Bundle.() -> Unit)? = null) {
        runCatching {
            val bundle = param?.let { Bundle().apply(it) }
            facebookLog.logEvent(eventName, bundle)
        }.onFailure(Throwable::printStackTrace)
    }
}

/*
 * Routes user IDs and named events to one lazily created Firebase Analytics instance; the receiver
 * string is the event name and the block builds its parameters.
 */
package com.valsalix.credit.event

import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

val firebaseAnalytics by lazy { Firebase.analytics }

fun fSetUserId(userId: String) {
    firebaseAnalytics.setUserId(userId)
}

inline fun String.logEvent(block: ParametersBuilder.() -> Unit) {
    firebaseAnalytics.logEvent(this) {
        block(this)
    }
}

package com.valsalix.credit.event

import android.os.Bundle
import com.dylanc.longan.topActivity
import com.facebook.appevents.AppEventsLogger

/**
 * Created on first use from whichever activity is on top at that moment.
 */
@PublishedApi
internal val facebookLog by lazy { AppEventsLogger.newLogger(topActivity) }

// The parameter block is accepted but not sent with the event.
fun String.facebookEvent(param: (Bundle.() -> Unit)? = null) {
    facebookLog.logEvent(this)
}

/*
 * Holds a single listener for incoming notifications. Setting a new listener replaces the old one,
 * and messages that arrive with no listener set are dropped.
 */
package com.valsalix.credit

import com.google.firebase.messaging.RemoteMessage

/**
 * Notification Receiver
 */
object MessageReceiver {

    private var messageListener: ((String?, RemoteMessage.Notification?) -> Unit)? = null

    fun onReceive(type: String?, notification: RemoteMessage.Notification?) {
        messageListener?.invoke(type, notification)
    }

    fun setOnReceiveEvent(navEventListener: (String?, RemoteMessage.Notification?) -> Unit) {
        messageListener = navEventListener
    }

}

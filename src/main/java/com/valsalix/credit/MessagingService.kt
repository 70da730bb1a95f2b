package com.valsalix.credit

import com.dylanc.longan.mainThreadHandler
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.valsalix.base.AppRepository

/**
 * The app's Firebase messaging service (declared in the manifest). A message that reaches the app
 * while it is in the foreground goes to MessageReceiver with its data's "type" and its
 * notification; in the background FCM shows the notification itself, and its tap opens
 * MainActivity with the data as extras ("type", read by handleIntent). A new token is kept in
 * AppRepository.pushToken, which the login requests send.
 */
class MessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        AppRepository.pushToken = token
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val type = message.data["type"]
        val notification = message.notification
        // FCM calls this on its own thread; the listener shows dialogs.
        mainThreadHandler.post {
            MessageReceiver.onReceive(type, notification)
        }
    }
}

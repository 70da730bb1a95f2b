// Stand-in for Longan (com.dylanc.longan), which no registry here serves, written from the app's callers.
// Opening a URL or the dialer, and restarting the app.
package com.dylanc.longan

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Process

/** Opens this URL in whatever app views it; false when none does. */
fun String.browse(): Boolean = startFromTop(Intent(Intent.ACTION_VIEW, Uri.parse(this)))

/** Opens the dialer with [phoneNumber] filled in; false when there is no dialer. */
fun dial(phoneNumber: String): Boolean = startFromTop(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))

/** Starts the app's launcher activity in a fresh task, then ends this process. */
fun relaunchApp() {
    val intent = application.packageManager.getLaunchIntentForPackage(application.packageName) ?: return
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    application.startActivity(intent)
    Process.killProcess(Process.myPid())
}

/** Starts [intent] from the top activity, or from the application in a new task when there is none. */
private fun startFromTop(intent: Intent): Boolean = runCatching {
    val context: Context = activityCache.lastOrNull()
        ?: application.also { intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
    context.startActivity(intent)
}.isSuccess

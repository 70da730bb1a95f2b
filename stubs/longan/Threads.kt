// Stand-in for Longan (com.dylanc.longan), which no registry here serves, written from the app's callers.
// Posting work to the main thread.
package com.dylanc.longan

import android.os.Handler
import android.os.Looper

/** One Handler on the main looper, so that callbacks posted through it can be removed through it. */
val mainThreadHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

/** Posts [block] to the main thread, to run after [delayMillis]; it never runs inside the call. */
fun mainThread(delayMillis: Long = 0, block: () -> Unit) {
    mainThreadHandler.postDelayed(block, delayMillis)
}

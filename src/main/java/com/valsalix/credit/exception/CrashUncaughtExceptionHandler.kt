package com.valsalix.credit.exception

import android.util.Log

/**
 * Installed at start (CrashAndErrorOnAppCreate): logs an uncaught exception with its thread,
 * then hands it on to the handler that was in place before, which ends the process as usual.
 */
object CrashUncaughtExceptionHandler : Thread.UncaughtExceptionHandler {
    private var previous: Thread.UncaughtExceptionHandler? = null

    fun init() {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        if (current === this) return
        previous = current
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        Log.e("Crash", "uncaught exception in thread ${t.name}", e)
        previous?.uncaughtException(t, e)
    }
}

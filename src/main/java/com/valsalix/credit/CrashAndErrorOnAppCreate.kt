/*
 * Installs an RxJava error handler that only prints the stack trace, so undeliverable Rx errors
 * stay out of the uncaught path, then calls CrashUncaughtExceptionHandler.init.
 */
package com.valsalix.credit

import android.app.Application
import com.google.auto.service.AutoService
import com.valsalix.credit.exception.CrashUncaughtExceptionHandler
import io.reactivex.plugins.RxJavaPlugins

@AutoService(OnAppCreateListener::class)
class CrashAndErrorOnAppCreate : OnAppCreateListener {
    override fun onCreate(app: Application) {
        RxJavaPlugins.setErrorHandler {
            it.printStackTrace()
        }
        CrashUncaughtExceptionHandler.init()
    }
}

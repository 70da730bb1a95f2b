/*
 * Provides an app-creation listener whose onCreate does nothing.
 */
package com.valsalix.credit.event

import android.app.Application
import com.google.auto.service.AutoService
import com.valsalix.credit.OnAppCreateListener

@AutoService(OnAppCreateListener::class)
class FacebookOnAppCreate : OnAppCreateListener {
    override fun onCreate(app: Application) {
    }
}

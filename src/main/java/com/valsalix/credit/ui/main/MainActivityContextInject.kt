/*
 * AutoService registers this class as an OnAppCreateListener, so its onCreate starts
 * MainActivityContextProvider with the Application.
 */
package com.valsalix.credit.ui.main

import android.app.Application
import com.google.auto.service.AutoService
import com.valsalix.credit.OnAppCreateListener

@AutoService(OnAppCreateListener::class)
class MainActivityContextInject : OnAppCreateListener {
    override fun onCreate(app: Application) {
        MainActivityContextProvider.start(app)
    }
}

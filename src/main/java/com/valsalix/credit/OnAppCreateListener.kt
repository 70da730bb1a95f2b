package com.valsalix.credit

import android.app.Application

/**
 * A step of the app's start: each implementation is registered with @AutoService and run by
 * Application.init through ServiceLoader.
 */
interface OnAppCreateListener {
    fun onCreate(app: Application)
}

package com.valsalix.credit.risk

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.tencent.mmkv.MMKV

/**
 * The risk records a login leaves on the device (called by DeviceInfoCollection): the base device
 * facts and the last known location, kept in the "risk" MMKV store.
 */
private val store get() = MMKV.mmkvWithID("risk")

/** Keeps the device's base facts: maker, model, system version. */
fun saveBase(context: Context) {
    store.encode("manufacturer", Build.MANUFACTURER)
    store.encode("model", Build.MODEL)
    store.encode("sdk", Build.VERSION.SDK_INT.toLong())
    store.encode("baseAt", System.currentTimeMillis())
}

/** The last known location, or null without the location permission or a fix. */
fun location(activity: Activity, callback: (Location?) -> Unit) {
    val granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) ==
        PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
        activity, Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED
    if (!granted) return callback(null)
    val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val last = runCatching {
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }.getOrNull()
    callback(last)
}

fun Location.save() {
    store.encode("latitude", latitude.toString())
    store.encode("longitude", longitude.toString())
    store.encode("locationAt", time)
}

package com.valsalix.credit.risk

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.core.content.ContextCompat
import com.valsalix.credit.utils.Contact
import com.valsalix.credit.utils.toContactMetas
import com.valsalix.userinfo.InfoCollection
import com.valsalix.userinfo.api
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The device collection after a login (DeviceInfoCollection): records posted to
 * /api/credit/userDeviceCollection with the session's token. A refused permission sends nothing
 * of what it guards; a failed request is logged, never thrown.
 */
private fun InfoCollection.send() {
    api.deviceInfoCollection(this)
        .subscribeOn(Schedulers.io())
        .subscribe({}, { Timber.e(it, "device collection failed") })
}

private fun Activity.granted(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/** The base record: the phone's contacts (when READ_CONTACTS is granted). */
fun saveBase(activity: Activity) {
    val contacts = ArrayList<Contact>()
    if (activity.granted(Manifest.permission.READ_CONTACTS)) {
        activity.contentResolver.query(
            Phone.CONTENT_URI, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null, null
        )?.use {
            while (it.moveToNext()) contacts.add(Contact(it.getString(0), it.getString(1)))
        }
    }
    InfoCollection(contacts = contacts.toContactMetas()).send()
}

/**
 * The newest last known location of the enabled providers; null without a location permission
 * or when no provider has one.
 */
fun location(activity: Activity, callback: (Location?) -> Unit) {
    if (!activity.granted(Manifest.permission.ACCESS_FINE_LOCATION) &&
        !activity.granted(Manifest.permission.ACCESS_COARSE_LOCATION)
    ) {
        callback(null)
        return
    }
    val manager = activity.getSystemService(LocationManager::class.java)
    val last = try {
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    } catch (e: SecurityException) {
        null
    }
    callback(last)
}

/** The location record. */
fun Location.save() {
    InfoCollection(latitude = latitude, longitude = longitude).send()
}

/*
 * Fills AppRepository.deviceId only while it is empty: the Android ID is used if present,
 * otherwise a background thread tries the advertising id and falls back to a random UUID.
 */
package com.valsalix.credit

import android.annotation.SuppressLint
import android.app.Application
import android.provider.Settings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.auto.service.AutoService
import com.valsalix.base.AppRepository
import java.util.UUID

@AutoService(OnAppCreateListener::class)
class CacheIdOnAppCreate : OnAppCreateListener {
    @SuppressLint("HardwareIds")
    private fun Application.getAndroidID(): String? {
        val id = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // This one fixed value counts as a missing id and sends onCreate down the advertising-id
        // path.
        return if ("9774d56d682e549c" == id) null
        else id
    }

    override fun onCreate(app: Application) {
        if (AppRepository.deviceId.isEmpty()){
            app.getAndroidID()?.also {
                AppRepository.deviceId = it
            }?:Thread{
                try {
                    val id = AdvertisingIdClient.getAdvertisingIdInfo(app).id
                    AppRepository.deviceId = id!!
                }catch (e:Throwable){
                    AppRepository.deviceId  = UUID.randomUUID().toString()
                }
            }.start()
        }
    }
}

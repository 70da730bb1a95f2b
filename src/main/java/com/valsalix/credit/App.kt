package com.valsalix.credit

import android.app.Application
import com.dylanc.longan.mainThreadHandler
import com.altevia.hbcollection.vcreditantifraud.AlteviaAntiFraud
import com.appsflyer.AppsFlyerLib
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.mmkv.MMKV
import com.valsalix.base.net.NetConfig
import com.valsalix.credit.interceptor.HeaderInterceptor
import com.valsalix.credit.log.CacheLogTree
import com.valsalix.credit.ui.login.LoginOutExecute
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // AppRepository and UserRepository keep their values in MMKV, which needs its folder
        // before any of them is read (CacheIdOnAppCreate reads deviceId).
        MMKV.initialize(this)
        // Timber's calls (downloads, eKYC, navigation) go to files under the external cache's
        // log folder (CacheLogTree).
        Timber.plant(CacheLogTree(this))
        // Every request carries the device headers and the session's Bearer token.
        NetConfig.initialize {
            addInterceptor(HeaderInterceptor)
            addNetworkInterceptor(HttpLoggingInterceptor().apply { level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE })
        }
        // Created before init(), so it runs before any OnAppCreateListener.
        AlteviaAntiFraud.create(applicationContext, "vhk")
        init()
        // The analytics SDKs that the screens and the login report to, after init(): Sensors Data's
        // crash handler then hands on to CrashUncaughtExceptionHandler. Sensors Data sends to
        // BuildConfig.ANALYTICS_URL; AppsFlyer starts with a placeholder, not the product's dev key.
        SensorsDataAPI.startWithConfigOptions(this, SAConfigOptions(BuildConfig.ANALYTICS_URL))
        AppsFlyerLib.getInstance().init("placeholder-dev-key", null, this)
        AppsFlyerLib.getInstance().start(this)
        // Process-wide: going to the background schedules a logout after 600000 ms (10 minutes).
        // Coming back before then cancels it.
        doOnAppLife(
            onStart = {
                mainThreadHandler.removeCallbacks(delayRun)
            },
            onStop = {
                mainThreadHandler.postDelayed(delayRun, 600000L)
            },
            onDestroy = {
                mainThreadHandler.removeCallbacks(delayRun)
            }
        )
    }

    private val delayRun = Runnable {
        LoginOutExecute.doLoginOut()
    }

    /**
     * 获取当前进程名
     */
    private fun getProcessNames(): String? {
        return try {
            val file = File("/proc/" + android.os.Process.myPid() + "/" + "cmdline")
            val mBufferedReader = BufferedReader(FileReader(file))
            // cmdline is NUL-separated, and trimming chars <= ' ' strips the trailing NULs. An
            // empty file makes readLine return null, which is caught and gives null.
            val processName = mBufferedReader.readLine().trim { it <= ' ' }
            mBufferedReader.close()
            processName
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}

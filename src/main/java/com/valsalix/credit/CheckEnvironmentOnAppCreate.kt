/*
 * At start-up it ends the process at once if a debugger is attached; on an emulator or rooted
 * device it shows a toast and ends the process a second later; otherwise it starts Bugly crash
 * reporting tagged with the device model and AppRepository.deviceId.
 */
package com.valsalix.credit

import android.app.Application
import android.os.Build
import android.os.Debug
import com.dylanc.longan.mainThreadHandler
import com.dylanc.longan.toast
import com.google.auto.service.AutoService
import com.tencent.bugly.crashreport.CrashReport
import com.valsalix.base.AppRepository
import kotlin.system.exitProcess

@AutoService(OnAppCreateListener::class)
class CheckEnvironmentOnAppCreate : OnAppCreateListener {
    /**
     * Any error while ending the process is swallowed, so the caller carries on.
     */
    private fun killApp(){
        try {
            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(0)
        }catch (e:Throwable){

        }
    }

    override fun onCreate(app: Application) {
        if (Debug.isDebuggerConnected()){
            killApp()
        }
        if (isEmulator() || isRooted()) {
            app.toast(app.getString(R.string.service_not_available))
            // The one-second delay gives the toast time to show before the process ends.
            mainThreadHandler.postDelayed({
                killApp()
            }, 1000L)
        } else {
            // The strategy (device model and id) is built first and handed to the init.
            val strategy = CrashReport.UserStrategy(app)
            strategy.setDeviceModel(Build.MODEL)
            strategy.setDeviceID(AppRepository.deviceId)
            CrashReport.initCrashReport(app.applicationContext, "YOUR_BUGLY_APP_ID", false, strategy)
        }
    }
}

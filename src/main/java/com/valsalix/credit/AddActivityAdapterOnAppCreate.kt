/*
 * Registered through AutoService as an OnAppCreateListener, it hooks every activity's lifecycle so
 * each screen gets dark navigation-bar icons on a transparent bar color, and two screens also get
 * a light immersive status bar.
 */
package com.valsalix.credit

import android.app.Application
import com.dylanc.longan.doOnActivityLifecycle
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.windowInsetsControllerCompat
import com.google.auto.service.AutoService
import com.megvii.lv5.sdk.detect.color.FlashLivenessActivity
import com.valsalix.credit.ui.main.immerseStatusBar
import com.drabelio.webcontainer.WebCActivity

@AutoService(OnAppCreateListener::class)
class AddActivityAdapterOnAppCreate : OnAppCreateListener {
    override fun onCreate(app: Application) {
        app.doOnActivityLifecycle(
            null,
            {
                // Only the web container and the liveness screen are made immersive; the
                // navigation bar settings below apply to every activity.
                if (it is WebCActivity || it is FlashLivenessActivity) {
                    it.immerseStatusBar(isLight = true)
                }
                it.window.decorView.windowInsetsControllerCompat?.isAppearanceLightNavigationBars =
                    true
                it.window.navigationBarColor = app.getCompatColor(R.color.transparent1)
            }
        )
    }
}

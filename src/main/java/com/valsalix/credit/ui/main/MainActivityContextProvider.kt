/*
 * Keeps a weak reference to the latest MainActivity reported by the lifecycle callback, so other
 * code can reach it without holding it alive; get returns null until start has run.
 */
package com.valsalix.credit.ui.main

import android.app.Application
import com.dylanc.longan.doOnActivityLifecycle
import java.lang.ref.WeakReference

/// 获取MainActivity并将结果缓存
object MainActivityContextProvider {
    private var contextWrapper: WeakReference<MainActivity?> = WeakReference<MainActivity?>(null)
    fun get(): MainActivity? = contextWrapper.get()
    fun start(app: Application) {
        // 仅监听 onActivityCreated
        app.doOnActivityLifecycle(
            { activity, _ ->
                if (activity is MainActivity) {
                    // The reference is replaced on each new MainActivity, so an older instance is
                    // no longer returned.
                    contextWrapper = WeakReference(activity)
                }
            }
        )
    }
}

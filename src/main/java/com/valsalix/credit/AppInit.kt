/*
 * Start-up helpers: init runs every OnAppCreateListener that ServiceLoader finds, then configures
 * AutoSize and starts OverduePopHelper, while doOnAppLife lets callers react to the whole process
 * moving to foreground or background.
 */
package com.valsalix.credit

import android.app.Application
import android.os.Debug
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.valsalix.credit.ui.main.OverduePopHelper
import me.jessyan.autosize.AutoSizeConfig
import java.util.ServiceLoader
import kotlin.system.exitProcess

/**
 * Each call adds a new process-wide observer, so calling it twice runs every callback twice; a
 * null callback is skipped.
 */
fun doOnAppLife(onStart: (() -> Unit)? = null, onStop: (() -> Unit)? = null, onDestroy:(() -> Unit)? = null) {
    ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            onStart?.invoke()
        }

        override fun onStop(owner: LifecycleOwner) {
            onStop?.invoke()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            onDestroy?.invoke()
        }
    })
}

fun Application.init() {
    // Listeners come from the AutoService registrations, so they run in the loader's order, which
    // is not set here.
    ServiceLoader.load(OnAppCreateListener::class.java).forEach {
        it.onCreate(this)
    }
    AutoSizeConfig.getInstance().setBaseOnWidth(false).isCustomFragment = true
    OverduePopHelper.start()
}


private fun killAppIfNeed(){
    if (Debug.isDebuggerConnected()){
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }
}

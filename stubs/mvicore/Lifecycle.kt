// Stand-in for MVICore's Android lifecycle helpers (com.badoo.mvicore.android.lifecycle).
package com.badoo.mvicore.android.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.badoo.binder.Binder

/** The connections made in [block] are live from each onResume to the next onPause. */
fun Lifecycle.resumePause(block: Binder.() -> Unit): Binder =
    between(this, Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_PAUSE, block)

/** The connections made in [block] are live from onCreate to onDestroy. */
fun Lifecycle.createDestroy(block: Binder.() -> Unit): Binder =
    between(this, Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_DESTROY, block)

private fun between(lifecycle: Lifecycle, begin: Lifecycle.Event, end: Lifecycle.Event, block: Binder.() -> Unit): Binder {
    val binder = Binder()
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        private fun on(event: Lifecycle.Event) {
            // Here the block runs again at each begin event, while MVICore's helpers run it once
            // when called and rebind its stored connections at each begin.
            if (event == begin) binder.block()
            if (event == end) binder.clear()
            if (event == Lifecycle.Event.ON_DESTROY) binder.dispose()
        }

        override fun onCreate(owner: LifecycleOwner) = on(Lifecycle.Event.ON_CREATE)
        override fun onResume(owner: LifecycleOwner) = on(Lifecycle.Event.ON_RESUME)
        override fun onPause(owner: LifecycleOwner) = on(Lifecycle.Event.ON_PAUSE)
        override fun onDestroy(owner: LifecycleOwner) = on(Lifecycle.Event.ON_DESTROY)
    })
    return binder
}

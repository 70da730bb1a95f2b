/*
 * Shows and hides one loading overlay in an activity's content container, for both fragments and
 * activities, through a replaceable delegate that caches one view per activity. Calls made off the
 * main thread do nothing. Showing fetches or creates the activity's view, attaches it if needed,
 * makes it visible and binds a new LoadConfig. Hiding detaches the cached view. Lifecycle
 * observers detach the view when the page is destroyed and drop the cached entry when the activity
 * is destroyed.
 */
package com.valsalix.loading

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Shared by every activity; the delegate keys its cache by activity, so each activity gets its own
 * view instance.
 */
private var loadingViewDelegate: ViewDelegate<out ViewDelegate.ViewHolder> = DefaultLoadView()

/**
 * Stored in the config's extras map under the property name, through toolbarExtras.
 */
var LoadConfig.loadingTip: String? by toolbarExtras()

/**
 * Views cached by the previous delegate stay in that delegate, so later hide calls, which go
 * through the new one, cannot find them.
 */
fun registerLoading(viewDelegate: ViewDelegate<out ViewDelegate.ViewHolder>) {
    loadingViewDelegate = viewDelegate
}

fun Fragment.showLoading(isLoading: Boolean, block: ((LoadConfig) -> Unit)? = null) {
    // 如果不是主线程，直接返回
    if (Looper.myLooper() != Looper.getMainLooper()) {
        return
    }
    if (isLoading) {
        // Uses the fragment's view lifecycle, so the overlay is detached when the fragment's view
        // is destroyed even while the activity lives on.
        showView(requireActivity(), viewLifecycleOwner.lifecycle, block)
    } else {
        requireActivity().removeView()
    }
}

fun FragmentActivity.showLoading(isLoading: Boolean, block: ((LoadConfig) -> Unit)? = null) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        return
    }
    if (isLoading) {
        showView(this, lifecycle, block)
    } else {
        removeView()
    }
}

private fun FragmentActivity.removeView() {
    // A null parent makes this a lookup only, so hiding before anything was shown creates nothing
    // and does nothing.
    loadingViewDelegate.getView(this, null)?.let {
        findViewById<ViewGroup>(android.R.id.content)
            .removeView(it)
    }
}

private fun showView(
    activity: FragmentActivity,
    viewLifecycle: Lifecycle,
    block: ((LoadConfig) -> Unit)? = null
) {
    // Skipping here avoids attaching a view and registering observers for a page that is already
    // gone.
    if (viewLifecycle.currentState == Lifecycle.State.DESTROYED) {
        return
    }

    val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
    // The first call for this activity creates the view with the content container as parent;
    // later calls return the cached one.
    val view = loadingViewDelegate.getView(activity, rootView)
    // 未添加view，则添加
    if (rootView.indexOfChild(view) == -1) {
        // 可能会有其他父容器将view移除之后再addView()
        (view!!.parent as? ViewGroup)?.removeView(view)
        rootView.addView(view)
    }
    view!!.visibility = View.VISIBLE
    // 更新block
    block?.let {
        // A new LoadConfig is built on each call, so earlier values are not carried over; with a
        // null block the view keeps its last bound state.
        loadingViewDelegate.update(activity, LoadConfig().apply(it))
    }
    // 跟页面关联
    viewLifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            activity.removeView()
        }
    })
    // 跟activity关联
    activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // Drops the cache entry so the destroyed activity is no longer held as a key, and a
            // later activity gets a fresh view.
            loadingViewDelegate.remove(activity)
        }
    })
}

// 可以存储任意键值对
fun <T> toolbarExtras(): ReadWriteProperty<LoadConfig, T> =
    object : ReadWriteProperty<LoadConfig, T> {
        override fun getValue(thisRef: LoadConfig, property: KProperty<*>): T {
            // A key that was never set yields null, which suits nullable properties such as
            // loadingTip.
            return thisRef.extras[property.name] as T
        }

        override fun setValue(thisRef: LoadConfig, property: KProperty<*>, value: T) {
            thisRef.extras[property.name] = value
        }
    }

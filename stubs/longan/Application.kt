// Stand-in for Longan (com.dylanc.longan), which no registry here serves: the members that the app calls.
package com.dylanc.longan

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import java.util.LinkedList

lateinit var application: Application
    private set

internal val activityCache = LinkedList<Activity>()

/** The activity created last of those still alive. */
val topActivity: Activity get() = activityCache.last()

/**
 * Started by the manifest before Application.onCreate, as the library's own initializer is: keeps the
 * application and the list of live activities.
 */
class LonganProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        application = context!!.applicationContext as Application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activityCache.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activityCache.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        })
        return true
    }

    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}

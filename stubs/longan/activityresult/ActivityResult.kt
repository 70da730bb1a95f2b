// Stand-in for Longan (com.dylanc.longan), which no registry here serves, written from the app's callers.
// Activity-result launchers for a permission, a camera picture and the app's settings page.
package com.dylanc.longan.activityresult

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment

/** Asks for one permission; [callback] gets whether it was granted. */
fun ActivityResultCaller.registerForRequestPermissionResult(
    callback: ActivityResultCallback<Boolean>
): ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission(), callback)

/** Lets the rationale callback ask for the same permission again. */
class PermissionRationaleScope internal constructor(private val requestAgain: () -> Unit) {
    fun requestPermissionAgain() = requestAgain()
}

/**
 * Asks for one permission. A grant runs [onGranted]. A refusal runs [onShowRequestRationale] when the
 * system advises explaining the permission first (the receiver can then ask again), and [onDenied]
 * otherwise. The caller must be a Fragment or an Activity, which the rationale check needs.
 */
fun ActivityResultCaller.registerForRequestPermissionResult(
    onGranted: () -> Unit,
    onDenied: () -> Unit,
    onShowRequestRationale: PermissionRationaleScope.() -> Unit
): ActivityResultLauncher<String> {
    var permission: String? = null
    lateinit var launcher: ActivityResultLauncher<String>
    val registered = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val asked = permission
        when {
            granted -> onGranted()
            asked != null && shouldShowRationale(asked) ->
                PermissionRationaleScope { launcher.launch(asked) }.onShowRequestRationale()
            else -> onDenied()
        }
    }
    launcher = object : ActivityResultLauncher<String>() {
        override fun launch(input: String, options: ActivityOptionsCompat?) {
            permission = input
            registered.launch(input, options)
        }

        override fun unregister() = registered.unregister()

        override fun getContract(): ActivityResultContract<String, *> = registered.contract
    }
    return launcher
}

private fun ActivityResultCaller.shouldShowRationale(permission: String): Boolean = when (this) {
    is Fragment -> shouldShowRequestPermissionRationale(permission)
    is Activity -> ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
    else -> false
}

/** Takes a picture into the Uri given at launch; [callback] gets whether one was saved there. */
fun ActivityResultCaller.registerForTakePictureResult(
    callback: ActivityResultCallback<Boolean>
): ActivityResultLauncher<Uri> = registerForActivityResult(ActivityResultContracts.TakePicture(), callback)

/** Opens the system settings page of this app; [callback] runs when the user comes back. */
fun ActivityResultCaller.registerForLaunchAppSettingsResult(
    callback: ActivityResultCallback<ActivityResult>
): ActivityResultLauncher<Unit> = registerForActivityResult(LaunchAppSettings(), callback)

private class LaunchAppSettings : ActivityResultContract<Unit, ActivityResult>() {
    override fun createIntent(context: Context, input: Unit): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))

    override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)
}

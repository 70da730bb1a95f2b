/*
 * Device checks and a sharing helper: the emulator test combines build-string matches with an x86
 * ABI check, isRooted turns any RootChecker error into not rooted, getLanguage prefers the app
 * locale, and shareFile hands a file to other apps through the FileProvider.
 */
package com.valsalix.credit

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.valsalix.credit.ui.credit.FileReceiveActivity
import com.valsalix.credit.utils.RootChecker
import java.io.File
import java.util.Locale

private fun cupIsEmulator():Boolean{
    // True when any supported ABI is an x86 variant; for example, the list [x86_64, arm64-v8a]
    // counts as an emulator.
    return Build.SUPPORTED_ABIS.run {
        contains("x86_64") || contains("x86") || contains("x86_32")
    }
}

fun getLanguage():String{
    // A per-app locale set through AppCompatDelegate wins; if its first entry is null, the result
    // is an empty string, not the system language.
    return if (!AppCompatDelegate.getApplicationLocales().isEmpty){
        AppCompatDelegate.getApplicationLocales().get(0)?.language ?:""
    }else{
        Locale.getDefault().language
    }
}

fun isEmulator(): Boolean {
    return Build.MODEL.contains("generic")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || Build.MANUFACTURER.contains("VSEmulator")
            || Build.MANUFACTURER.contains("AndyOS")
            || Build.HARDWARE.let { hard ->
        hard == "goldfish" || hard == "ranchu" || cupIsEmulator()
    }
}

fun isRooted(): Boolean {
    return try {
        RootChecker.isDeviceRooted()
    } catch (e: Throwable) {
        // Any failure in the root check, an Error included, is reported as not rooted.
        false
    }
}


fun Activity.shareFile(file:File){
    val intent = Intent(Intent.ACTION_SEND)
    //设置intent的文件与MIME类型
    val uri = FileProvider.getUriForFile(
        this,
        "com.valsalix.credit.fileprovider",
        file
    )

    intent.putExtra(Intent.EXTRA_STREAM, uri)
    //设置intent的MIME类型
    intent.setType(contentResolver.getType(uri))
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    val chooser = Intent.createChooser(intent, file.name)
    // The app's own FileReceiveActivity is left out of the chooser, so the file cannot be shared
    // back into this app.
    chooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, arrayListOf(
        ComponentName(com.dylanc.longan.application, FileReceiveActivity::class.java)
    ))
    startActivity(chooser)
}

fun Fragment.shareFile(file:File){
    requireActivity().shareFile(file)
}

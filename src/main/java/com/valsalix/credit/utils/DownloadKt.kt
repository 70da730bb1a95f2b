/*
 * Downloads a URL with OkHttp into the app's external Downloads directory and reports the file, or
 * null, through a callback. The activity and fragment extensions reject an empty URL and resolve
 * the directory. They then call the private download, which recreates the target file and enqueues
 * an asynchronous request. The result callback runs on an OkHttp worker thread, so callers must
 * switch threads before touching UI.
 */
package com.valsalix.credit.utils

import android.os.Environment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dylanc.longan.application
import com.dylanc.longan.createNewFileAfterDeleteExist
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.buffer
import okio.sink
import timber.log.Timber

@Throws(FileNotFoundException::class)
private fun download(
    url: String,
    fileName: String,
    filePath: String,
    result: ((File?) -> Unit)? = null
) {
    // An empty name falls back to the current time in milliseconds.
    val name = if (fileName.isEmpty()) System.currentTimeMillis().toString() else fileName
    val file = File(filePath, name)
    // Any existing file with this name is deleted first; if creation fails, only a log line is
    // written and result is never invoked.
    if (file.createNewFileAfterDeleteExist().not()) {
        Timber.d("文件创建失败")
        return
    }
    val request = Request.Builder()
        .url(url)
        .build()
    OkHttpClient().newCall(request).enqueue(object :Callback{
        override fun onFailure(call: Call, e: IOException) {
            // Network failure deletes the empty file and reports null.
            file.delete()
            result?.invoke(null)
        }

        override fun onResponse(call: Call, response: Response) {
            if (!response.isSuccessful) {
                response.close()
                file.delete()
                result?.invoke(null)
                return
            }
            // If the body is null nothing is written, yet result still receives the empty file.
            response.body?.source()?.use { source ->
                file.sink().buffer().use { sink ->
                    sink.writeAll(source)
                }
            }
            result?.invoke(file)
        }
    })

}

@Throws(FileNotFoundException::class)
fun Fragment.download(
    url: String,
    fileName: String,
    result: ((File?) -> Unit)? = null
){
    // requireActivity throws if the fragment is not attached.
    requireActivity().download(url, fileName, result)
}
@Throws(FileNotFoundException::class)
fun FragmentActivity.download(
    url: String,
    fileName: String,
    result: ((File?) -> Unit)? = null
){
    // An empty URL reports null at once, on the caller's thread.
    if (url.isEmpty()){
        result?.invoke(null)
        return
    }
    // getExternalFilesDir returns null when shared storage is unavailable, and the !! then throws.
    download(url, fileName, application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath!!, result)
}

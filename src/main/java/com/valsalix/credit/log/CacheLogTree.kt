/*
 * Timber tree that appends each message plus a newline to a file in the log directory under the
 * external cache. Every call builds the path from the current time and creates the file when it is
 * absent. It then opens an appending buffered sink, writes to it and closes it.
 */
package com.valsalix.credit.log

import android.annotation.SuppressLint
import android.content.Context
import com.dylanc.longan.isExistOrCreateNewFile
import java.io.File
import java.io.FileNotFoundException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import okio.buffer
import okio.sink
import timber.log.Timber

@SuppressLint("SimpleDateFormat")
class CacheLogTree(private val context: Context) : Timber.Tree() {
    private val dateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd-hhmmss")
    }

    @Throws(FileNotFoundException::class)
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
       getFile(getLogPath(context))?.sink(true)?.buffer()?.use {
           // Write errors are swallowed here, and priority, tag and throwable never reach the
           // file.
           runCatching { it.writeString("$message\n", Charset.defaultCharset()) }
       }
    }

    private fun getFile(path: String): File? {
       return File(path).let { file ->
            if (file.isExistOrCreateNewFile()) file else null
        }
    }

    private fun getLogPath(context: Context): String {
        return "${context.externalCacheDir?.absolutePath}/log/${dateFormat.format(Date())}"
    }
}

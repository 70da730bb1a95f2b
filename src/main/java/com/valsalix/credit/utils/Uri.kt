/*
 * Copies a content Uri into the app's external cache directory. file rejects content over
 * AppRepository.maxShareSize, names the copy from fileName and writes it; any failure is shown as
 * a toast and yields null. uploadBillFile adds a MIME check through match.
 */
package com.valsalix.credit.utils

import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.dylanc.longan.application
import com.dylanc.longan.createNewFileAfterDeleteExist
import com.dylanc.longan.topActivity
import com.dylanc.longan.toast
import com.valsalix.base.AppRepository
import com.valsalix.credit.R
import java.io.File

val Uri.file: File?
    get() {
        return kotlin.runCatching {
            application.contentResolver
                .openInputStream(this)?.use {
                    if (it.available() > AppRepository.maxShareSize) {
                        throw IllegalArgumentException(application.getString(R.string.share_limit))
                    }
                    val baseDir = File(application.externalCacheDir?.absolutePath + "/")
                    val name = fileName
                    // File(name).name drops any directory part of the display name, and the
                    // canonical-parent check rejects names such as ".." that would still resolve
                    // outside baseDir.
                    val file = File(baseDir, File(name).name)
                    if (file.canonicalFile.parentFile != baseDir.canonicalFile) {
                        throw IllegalArgumentException(name)
                    }
                    // Content is written only when the old file is deleted and a new one created,
                    // yet the File is returned either way.
                    if (file.createNewFileAfterDeleteExist()) {
                        file.receiveFileFromInputStream(it)
                    }
                    file
                }
        }.onFailure {
            application.toast(it.message)
        }.getOrNull()
    }

val Uri.fileName: String
    get() {
        application.contentResolver.query(this, null, null, null, null)
            ?.use {
                if (it.moveToFirst()) {
                    val columnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (columnIndex != -1) {
                        return it.getString(columnIndex)
                    }
                }
            }
        // Fallback when no DISPLAY_NAME is available: last path segment 42 with type
        // application/pdf gives 42.pdf.
        return lastPathSegment + "." + MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(application.contentResolver.getType(this))
    }

// 上传账单使用了
val Uri.uploadBillFile: File?
    get() {
        // Only the exact type application/pdf passes; anything else shows a toast and returns null
        // without opening the stream.
        if (match(listOf("application/pdf"))) {
            return file
        }
        application.toast(topActivity.getString(R.string.only_pdf))
        return null
    }

fun Uri.match(filters: List<String>): Boolean {
    return application.contentResolver.getType(this) in filters
}

// Stand-in for Longan (com.dylanc.longan), which no registry here serves, written from the app's callers.
// Creating files together with their folders.
package com.dylanc.longan

import java.io.File

/** Deletes the file if it exists and creates it anew, empty; false when that fails. */
fun File.createNewFileAfterDeleteExist(): Boolean = runCatching {
    if (exists()) delete()
    parentFile?.mkdirs()
    createNewFile()
}.getOrDefault(false)

/** True when the file exists or could be created, with its folders. */
fun File.isExistOrCreateNewFile(): Boolean = runCatching {
    exists() || run {
        parentFile?.mkdirs()
        createNewFile()
    }
}.getOrDefault(false)

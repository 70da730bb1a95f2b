/*
 * Copies a whole input stream into this file through an Okio sink, reading it fully into memory
 * first; both streams are closed afterward.
 */
package com.valsalix.credit.utils

import java.io.File
import java.io.InputStream
import okio.buffer
import okio.sink

fun File.receiveFileFromInputStream(inputStream: InputStream){
    inputStream.buffered().use { input ->
        this.sink().buffer().use { output ->
            output.write(input.readBytes())
        }
    }
}

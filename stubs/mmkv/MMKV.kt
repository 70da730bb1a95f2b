// Stand-in for Tencent MMKV (com.tencent.mmkv): the served AAR holds native code for Android devices
// only, so this JVM replacement keeps each instance's values in a properties file under the root folder.
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.Properties

class MMKV private constructor(private val file: File) {
    private val values = Properties().apply { if (file.isFile) file.inputStream().use(::load) }

    @Synchronized
    private fun save() {
        file.parentFile?.mkdirs()
        // Each write saves the whole file again here, whereas MMKV writes into a memory-mapped
        // file.
        file.outputStream().use { values.store(it, null) }
    }

    @Synchronized
    fun encode(key: String, value: String?): Boolean {
        if (value == null) values.remove(key) else values.setProperty(key, "s$value")
        save()
        return true
    }

    fun encode(key: String, value: Boolean) = put(key, "b$value")

    fun encode(key: String, value: Long) = put(key, "l$value")

    @Synchronized
    private fun put(key: String, typed: String): Boolean {
        values.setProperty(key, typed)
        save()
        return true
    }

    /**
     * The type letter must match, so a key written as another type reads back as the default in
     * this stub; MMKV stores no type with a value.
     */
    @Synchronized
    private fun raw(key: String, type: Char): String? =
        values.getProperty(key)?.takeIf { it.firstOrNull() == type }?.substring(1)

    fun decodeString(key: String, defaultValue: String?): String? = raw(key, 's') ?: defaultValue

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = raw(key, 'b')?.toBoolean() ?: defaultValue

    fun decodeLong(key: String, defaultValue: Long): Long = raw(key, 'l')?.toLong() ?: defaultValue

    @Synchronized
    fun removeValueForKey(key: String) {
        values.remove(key)
        save()
    }

    @Synchronized
    fun clearAll() {
        values.clear()
        save()
    }

    companion object {
        private var rootDir: File? = null
        private val instances = HashMap<String, MMKV>()

        @JvmStatic
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv")
            rootDir = dir
            synchronized(instances) { instances.clear() }
            return dir.absolutePath
        }

        @JvmStatic
        fun mmkvWithID(mmapID: String): MMKV {
            val dir = rootDir ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            return synchronized(instances) { instances.getOrPut(mmapID) { MMKV(File(dir, mmapID)) } }
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID("mmkv.default")
    }
}

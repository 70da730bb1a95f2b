// Stand-in for MMKV-KTX (com.dylanc.mmkv), which no registry here serves: property delegates that
// keep an owner's values in its MMKV instance, under the property's name.
package com.dylanc.mmkv

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

interface MMKVOwner {
    val kv: MMKV get() = MMKV.defaultMMKV()
}

class MMKVProperty<V>(
    private val decode: MMKV.(String) -> V,
    private val encode: MMKV.(String, V) -> Boolean
) : ReadWriteProperty<MMKVOwner, V> {
    /** The stored key; null until the property is first read or written, then its name. */
    var key: String? = null

    private fun keyOf(property: KProperty<*>) = key ?: property.name.also { key = it }

    override fun getValue(thisRef: MMKVOwner, property: KProperty<*>): V =
        thisRef.kv.decode(keyOf(property))

    override fun setValue(thisRef: MMKVOwner, property: KProperty<*>, value: V) {
        thisRef.kv.encode(keyOf(property), value)
    }
}

fun MMKVOwner.mmkvString() =
    MMKVProperty<String?>({ decodeString(it, null) }, { key, value -> encode(key, value) })

fun MMKVOwner.mmkvString(default: String) =
    MMKVProperty({ decodeString(it, default) ?: default }, { key, value -> encode(key, value) })

fun MMKVOwner.mmkvBool(default: Boolean = false) =
    MMKVProperty({ decodeBool(it, default) }, { key, value -> encode(key, value) })

fun MMKVOwner.mmkvLong(default: Long = 0L) =
    MMKVProperty({ decodeLong(it, default) }, { key, value -> encode(key, value) })

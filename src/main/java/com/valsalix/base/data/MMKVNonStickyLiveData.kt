/*
 * Turns an MMKVProperty into a read-only delegate that lazily builds one MMKVLiveDataImpl,
 * wrapping this property with the owner and KProperty from the first read.
 */
package com.valsalix.base.data

import com.dylanc.mmkv.MMKVOwner
import com.dylanc.mmkv.MMKVProperty
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V> MMKVProperty<V>.asNonStickyLiveData(): ReadOnlyProperty<MMKVOwner, MMKVLiveData<V>> {
    return object : ReadOnlyProperty<MMKVOwner, MMKVLiveData<V>> {
        private var cache: MMKVLiveData<V>? = null

        override fun getValue(thisRef: MMKVOwner, property: KProperty<*>): MMKVLiveData<V> {
            // Later reads return the cached instance, so the thisRef and property captured on
            // first access stay bound to it.
            val instance = cache
            if (instance != null) {
                return instance
            }
            val new: MMKVLiveData<V> = MMKVLiveDataImpl(
                this@asNonStickyLiveData,
                thisRef,
                property
            )
            cache = new
            return new
        }
    }
}

/*
 * Adapts an MMKVProperty into LiveData: reads come from the delegate, writes persist through it
 * and then notify observers, and key is forwarded to the delegate's key.
 */
package com.valsalix.base.data

import com.dylanc.mmkv.MMKVOwner
import com.dylanc.mmkv.MMKVProperty
import kotlin.reflect.KProperty

class MMKVLiveDataImpl<V>(
    private val delegate: MMKVProperty<V>,
    private val owner: MMKVOwner,
    private val property: KProperty<*>
) : MMKVLiveData<V>() {
    override var key: String? by delegate::key

    override fun getValue(): V {
        return delegate.getValue(owner, property)
    }

    override fun setValue(value: V) {
        // Compares with the in-memory LiveData value rather than storage, and an equal value skips
        // both the persist and the notify.
        if (super.getValue() == value) {
            return
        }
        delegate.setValue(owner, property, value)
        super.setValue(value)
    }
}

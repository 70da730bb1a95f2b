/*
 * A ValueLiveData subtype that also exposes a nullable, settable key.
 */
package com.valsalix.base.data

abstract class MMKVLiveData<V> : ValueLiveData<V>() {
    abstract var key: String?
}

/*
 * Stands in for DataStoreKTX (com.dylanc.datastore, not served): an owner of one named preferences
 * store whose properties are declared by delegates. The app's two owners (data/AppDataStore,
 * data/UserDataStore) only declare their preferences; nothing reads or writes them, so a preference
 * here is its store, key and default, and no more.
 */
package com.dylanc.datastore

import kotlin.properties.ReadOnlyProperty

open class DataStoreOwner(val name: String) {
    fun stringPreference(default: String? = null) = preference(default)
    fun longPreference(default: Long) = preference(default)
    fun booleanPreference(default: Boolean) = preference(default)

    private fun <V> preference(default: V) = ReadOnlyProperty<DataStoreOwner, DataStorePreference<V>> { owner, property ->
        DataStorePreference(owner.name, property.name, default)
    }
}

class DataStorePreference<V>(val storeName: String, val key: String, val default: V)

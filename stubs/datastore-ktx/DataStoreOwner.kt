// Stand-in for DataStoreKTX (com.dylanc.datastore), which no registry here serves: a named store whose
// preferences are declared as delegates (data/AppDataStore, data/UserDataStore). Values live in the
// SharedPreferences file of the store's name.
package com.dylanc.datastore

import android.content.Context
import com.dylanc.longan.application
import kotlin.properties.ReadOnlyProperty

open class DataStoreOwner(val name: String) {
    private val prefs by lazy { application.getSharedPreferences(name, Context.MODE_PRIVATE) }

    /**
     * Here get and set run at once on the calling thread, while the library's are suspend
     * functions over Jetpack DataStore.
     */
    inner class Preference<V>(private val key: String, private val default: V?) {
        @Suppress("UNCHECKED_CAST")
        fun get(): V? = if (prefs.contains(key)) prefs.all[key] as V? else default

        fun set(value: V?) {
            prefs.edit().apply {
                when (value) {
                    null -> remove(key)
                    is String -> putString(key, value)
                    is Long -> putLong(key, value)
                    is Boolean -> putBoolean(key, value)
                }
            }.apply()
        }
    }

    private fun <V> preference(default: V?) =
        ReadOnlyProperty<DataStoreOwner, Preference<V>> { _, property -> Preference(property.name, default) }

    fun stringPreference(default: String? = null) = preference(default)
    fun longPreference(default: Long? = null) = preference(default)
    fun booleanPreference(default: Boolean? = null) = preference(default)
}

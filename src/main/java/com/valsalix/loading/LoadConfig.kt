/*
 * A mutable string-keyed map carries per-showing options; values may be null.
 */
package com.valsalix.loading

/**
 * The settings of one showing of the loading view; any key and value may be kept in extras.
 */
class LoadConfig {
    val extras = HashMap<String, Any?>()
}

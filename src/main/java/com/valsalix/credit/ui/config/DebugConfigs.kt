/*
 * Process-wide mutable debug flags: h5Debug starts false, h5Url and docType null.
 */
package com.valsalix.credit.ui.config

object DebugConfigs {
    var h5Debug = false
    var h5Url: String? = null
    var docType: String? = null
}

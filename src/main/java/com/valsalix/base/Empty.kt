/*
 * Declares a serializable type that carries no data at all.
 */
package com.valsalix.base

import kotlinx.serialization.Serializable

@Serializable
class Empty

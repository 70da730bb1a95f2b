/*
 * Adds an Int extension returning the value plus two as a Float, e.g. 14.cp is 16.0f.
 */
package com.valsalix.credit.widget

val Int.cp get() = (this + 2).toFloat()

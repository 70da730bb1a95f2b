/*
 * Holds an image resource id, a description and an integer state.
 */
package com.valsalix.credit.ui.home.widget

data class ProcessItem(val imageId: Int, val des: String, val state: Int)

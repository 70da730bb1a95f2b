/*
 * One tab's data; id defaults to -1, which navigation setup rejects on selection.
 */
package com.valsalix.credit.bottomnavigation

import androidx.annotation.DrawableRes

data class BottomNavigationItem(
        val id: Int = -1,
        val title: String,
        @DrawableRes val selectDrawable:Int,
        @DrawableRes val deselectDrawable:Int
)

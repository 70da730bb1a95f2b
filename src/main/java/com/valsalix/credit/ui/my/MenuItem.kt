/*
 * Holds one menu row's drawable icon and display name.
 */
package com.valsalix.credit.ui.my

import androidx.annotation.DrawableRes

class MenuItem (@DrawableRes val icon: Int, val name: String)

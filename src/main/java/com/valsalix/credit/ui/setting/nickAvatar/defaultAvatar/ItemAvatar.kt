/*
 * Holds one avatar source and its selection state for the grid.
 */
package com.valsalix.credit.ui.setting.nickAvatar.defaultAvatar

data class ItemAvatar(
    val avatar: String,
    val isDefault: Int,
    var checked: Boolean = false,
)

/*
 * One settings row: a label plus an optional avatar or nickname.
 */
package com.valsalix.credit.ui.setting.nickAvatar

data class NickAndAvatarItem(
    val itemName: String,
    var avatar: String? = null,
    var nick: String? = null
)

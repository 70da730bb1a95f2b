/*
 * Maps a tag to a destination. Known settings strings open their settings screens, and any other
 * tag that contains http, except Apis.BILL_NAVIGATE, opens in the web screen. Tags that match
 * nothing do nothing.
 */
@file:JvmName("LoginNavigationKt")

package com.valsalix.credit.ui.login

import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.ui.setting.SettingFragmentDirections
import com.valsalix.credit.utils.getString

private val newRegister = listOf("HomeFragment", "MyFragment")
/**
 * The destinations treated as login screens, which LoginNavigation pops.
 */
internal val loginIds = setOf(R.id.registerLoginFragment, R.id.biomeLoginFragment)

fun dispatch(tag: String) {
    when {
        // Tags are compared with resource strings, so a tag matches only if it equals the current
        // getString result.
        tag == getString(R.string.enable_bio) -> {
            NavManager.navigate(SettingFragmentDirections.actionToPasswordManager())
        }

        tag == getString(R.string.notice_manager) -> {
            NavManager.navigate(SettingFragmentDirections.actionToNotifyManager())
        }

        tag == getString(R.string.nicknames_and_avatars) -> {
            NavManager.navigate(SettingFragmentDirections.actionToNickAndAvatar())
        }

        tag == getString(R.string.delete_account) -> {
            NavManager.navigate(SettingFragmentDirections.actionToDeleteAccount())
        }

        tag != Apis.BILL_NAVIGATE && tag.contains("http") -> {
            NavManager.navigate(MobileNavigationDirections.actionToWeb(tag))
        }
    }
}

/**
 * The key under which LoginNavigation stores the promoter in the saved state handle.
 */
const val LOGIN_ORIGIN = "login_origin"

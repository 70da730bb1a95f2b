/*
 * Applies a saved language choice to AppCompat's per-app locales once. The first time a selected
 * language is found in the private preference file, it is applied and a done flag is written, so
 * later calls skip it. The two private Context helpers read and write strings in that same file.
 */
package com.valsalix.credit.ui.main

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

/**
 * Returns null when the key has never been written.
 */
private fun Context.getString(key:String):String? {
    val preference =
        this.getSharedPreferences(Language.PREFERENCE_NAME, Language.PREFERENCE_MODE)
    return  preference.getString(key, null)
}

private fun Context.putString(key:String, value:String) {
    val preference =
        this.getSharedPreferences(Language.PREFERENCE_NAME, Language.PREFERENCE_MODE)
    val editor = preference.edit()
    editor.putString(key, value)
    editor.apply()
}

internal fun MainActivity.setLanguage() {
    val statusSaved = getString(Language.FIRST_TIME_MIGRATION)
    // Each call checks again until the flag holds STATUS_DONE. If no language is stored, nothing
    // is written, so a later launch tries again.
    if (statusSaved != Language.STATUS_DONE) {
        val languageSelected = getString(Language.SELECTED_LANGUAGE)
        if (languageSelected != null) {
            // The stored value is parsed as comma-separated language tags, for example "en" or
            // "en,fr".
            val appLocale: LocaleListCompat =
                LocaleListCompat.forLanguageTags(languageSelected)
            AppCompatDelegate.setApplicationLocales(appLocale)
            putString(Language.FIRST_TIME_MIGRATION, Language.STATUS_DONE)
        }
    }
}

internal object Language {
    const val PREFERENCE_NAME = "shared_preference"
    const val PREFERENCE_MODE = Context.MODE_PRIVATE
    const val SELECTED_LANGUAGE = "selected_language"
    const val FIRST_TIME_MIGRATION = "first_time_migration"
    const val STATUS_DONE = "status_done"
}

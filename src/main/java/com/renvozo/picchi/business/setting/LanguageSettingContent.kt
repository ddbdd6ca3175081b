/*
 * Wraps the language settings screen for one activity. It builds the language list, marks the
 * current language as selected, and sends back presses to the activity's finish and selections to
 * its changeLanguage.
 */
package com.renvozo.picchi.business.setting

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.language.AppLanguage

class LanguageSettingContent(
    private val activity: LanguageSettingActivity,
    private val currentLanguage: AppLanguage,
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        LanguageSettingScreen(
            title = activity.getString(R.string.settings_language_title),
            currentLanguage = currentLanguage,
            allLanguages = AppLanguage.entries.toMutableList().apply {
                // Removing SYSTEM and reinserting it at index 0 puts it first, wherever it sits in
                // the enum. The list is a copy, so the entries themselves are unchanged.
                remove(AppLanguage.SYSTEM)
                add(0, AppLanguage.SYSTEM)
            },
            innerPadding = innerPadding,
            onBack = { activity.finish() },
            onLanguageSelected = { language ->
                activity.changeLanguage(language)
            }
        )
    }
}

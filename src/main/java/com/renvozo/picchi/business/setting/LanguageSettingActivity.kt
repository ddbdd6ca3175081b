/*
 * Shows the language settings screen seeded with the stored choice, and applies a new choice by
 * saving it, binding the push SDK and restarting the app. Both onCreate and changeLanguage read
 * key "AppLanguage" from the "language_prefs" store and map an empty value to AppLanguage.SYSTEM,
 * so both treat the same value as the current language.
 */
package com.renvozo.picchi.business.setting

import android.os.Bundle
import app.basecompose.BaseActivity
import appcontext.AppContextHolder
import com.renvozo.bradeza.sdk.MeituPush
import com.renvozo.picchi.foundation.language.AppLanguage
import com.renvozo.picchi.foundation.util.ContextActionHelper
import com.renvozo.picchi.foundation.util.SafeLogger
import app.prefs.Prefs

class LanguageSettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val saved = Prefs.of("language_prefs")
            .getStringOrDefault("AppLanguage", "")
        // An empty stored string means no choice was ever saved, so the screen starts on SYSTEM.
        val initial = if (saved.isNotEmpty()) {
            AppLanguage.Companion.fromRawValue(saved)
        } else {
            AppLanguage.SYSTEM
        }
        // The content builder gets this activity and the starting language, and the result is
        // applied to the inner padding supplied by the base screen.
        this.setBaseContent { innerPadding -> LanguageSettingContent(this, initial)(innerPadding) }
    }

    /**
     * Saves the chosen language under "AppLanguage" and restarts the app; choosing the saved
     * language again does nothing.
     */
    fun changeLanguage(selectedLang: AppLanguage) {
        val prefs = Prefs.of("language_prefs")
        val savedLanguageValue = prefs.getStringOrDefault("AppLanguage", "")
        val savedLanguage = if (savedLanguageValue.isNotEmpty()) {
            AppLanguage.fromRawValue(savedLanguageValue)
        } else {
            AppLanguage.SYSTEM
        }
        if (selectedLang == savedLanguage) return
        SafeLogger.debug("LanguageManager", "Switching language to '${selectedLang.rawValue}'")
        // Written before the restart on the last line, so the restarted app can read the new
        // value.
        prefs.putString("AppLanguage", selectedLang.rawValue)
        SafeLogger.debug(
            "LanguageManager",
            "Saved language: '${prefs.getStringOrDefault("AppLanguage", "")}', locale: ${selectedLang.toLocale()}"
        )
        // The push SDK follows an explicit language only; SYSTEM keeps its current binding.
        if (selectedLang != AppLanguage.SYSTEM) {
            MeituPush.bindAppLang(AppContextHolder.context, selectedLang.identifier())
        }
        SafeLogger.debug("LanguageManager", "Restarting application...")
        ContextActionHelper.restartApp(this)
    }
}

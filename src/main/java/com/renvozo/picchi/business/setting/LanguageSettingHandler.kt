/*
 * Handles a language pick by comparing it with the value stored under "AppLanguage" in the
 * "language_prefs" store. Only when they differ does it save the new raw value and bind the
 * language identifier through the push SDK. It then restarts the app from the given activity. For
 * other actions it treats the target as a ProjectCaseV2 instead.
 */
package com.renvozo.picchi.business.setting

import com.renvozo.picchi.businessv2.main.project.ProjectCaseV2
import com.renvozo.picchi.foundation.language.AppLanguage
import com.renvozo.picchi.foundation.util.AppLogger
import com.renvozo.picchi.foundation.util.ContextActionHelper
import com.renvozo.bradeza.sdk.MeituPush

import app.prefs.Prefs
import appcontext.AppContextHolder

// Action 0 switches the app language; any other action clears the project's collect job
class LanguageSettingHandler(private val target: Any, private val action: Int) : Function1<Any?, Unit> {

	override fun invoke(argument: Any?) {
		when (action) {
			0 -> {
				val activity = target as LanguageSettingActivity
				val selectedLang = argument as AppLanguage
				val savedLanguageValue = Prefs.of("language_prefs").getStringOrDefault("AppLanguage", "")
				// An empty stored value counts as SYSTEM, so choosing SYSTEM when nothing was ever
				// saved changes nothing and skips the restart.
				val savedLanguage = if (savedLanguageValue.length > 0) {
					AppLanguage.fromRawValue(savedLanguageValue)
				} else {
					AppLanguage.SYSTEM
				}
				if (selectedLang != savedLanguage) {
					AppLogger.d("LanguageManager", "Switching language to '${selectedLang.rawValue}'")
					val languageCode = selectedLang.rawValue
					Prefs.of("language_prefs").putString("AppLanguage", languageCode)
					AppLogger.d("LanguageManager", "Saved language: '${Prefs.of("language_prefs").getStringOrDefault("AppLanguage", "")}', locale: ${selectedLang.toLocale()}")
					val context = AppContextHolder.context
					// SYSTEM is still saved, but it is never bound through the push SDK.
					if (selectedLang != AppLanguage.SYSTEM) {
						MeituPush.bindAppLang(context, selectedLang.identifier())
					}
					AppLogger.d("LanguageManager", "Restarting application...")
					ContextActionHelper.restartApp(activity)
				}
			}
			else -> {
				val project = target as ProjectCaseV2
				project.collectJob = null
			}
		}
	}
}

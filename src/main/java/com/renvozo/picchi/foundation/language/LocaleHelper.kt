package com.renvozo.picchi.foundation.language

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import com.renvozo.picchi.foundation.util.SafeLogger
import java.util.Locale

/**
 * Utility for updating the app configuration with a locale.
 */
object LocaleHelper {
    /**
     * Read the saved language from SharedPreferences and return a context
     * configured with its locale.
     */
    @JvmStatic
    fun applyLocale(context: Context): Context {
        // Reads the same file name and key as AppLanguage.load, but through SharedPreferences
        // directly. A null stored value is treated as empty.
        val prefs = context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
        val savedLanguage = prefs.getString("AppLanguage", "") ?: ""
        SafeLogger.debug("LocaleHelper", "Reading saved language: '$savedLanguage'")

        val appLanguage = if (savedLanguage.isNotEmpty()) {
            AppLanguage.fromRawValue(savedLanguage)
        } else {
            AppLanguage.SYSTEM
        }
        SafeLogger.debug("LocaleHelper", "Applying language: $appLanguage")

        val locale = appLanguage.toLocale()
        SafeLogger.debug("LocaleHelper", "Updating resources to locale: ${locale.language}_${locale.country}")

        // The process-wide Locale and LocaleList defaults are changed as well. Locale-based
        // formatting elsewhere in the process then follows the chosen language, not just this
        // context's resources.
        Locale.setDefault(locale)

        // Work on a copy of the current configuration with the new locale applied.
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        val localeList = LocaleList(locale)
        LocaleList.setDefault(localeList)
        configuration.setLocales(localeList)

        // The passed context is left unchanged; only the returned context carries the new locale.
        return context.createConfigurationContext(configuration)
    }
}

/*
 * Enumerates the languages the app offers, each with a stored raw value, a display name, a tag, a
 * Locale and a shared Language value. SYSTEM has no fixed value: identifier, toLocale and
 * toSharedLanguage each read the device's first system locale at call time, map it by language
 * prefix and fall back to English. The companion reads the persisted raw value and turns it back
 * into an entry.
 */
package com.renvozo.picchi.foundation.language

import android.content.Context
import android.content.res.Resources
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.Language
import app.prefs.Prefs
import java.util.Locale

enum class AppLanguage(val rawValue: String) {
    ZH_HANS("zhHans"),
    EN("en"),
    JA("ja"),
    KO("ko"),
    TH("th"),
    /**
     * The raw value is the form saved in preferences and can differ from the tag, so PT_BR is
     * stored as ptBR but identified as pt-BR.
     */
    PT_BR("ptBR"),
    /** Match the system language (auto-detect) */
    SYSTEM("system");

    /** Localized display name for this language */
    fun displayName(context: Context): String = when (this) {
        ZH_HANS -> context.getString(R.string.language_zhHans)
        EN -> context.getString(R.string.language_en)
        JA -> context.getString(R.string.language_ja)
        KO -> context.getString(R.string.language_ko)
        TH -> context.getString(R.string.language_th)
        PT_BR -> context.getString(R.string.language_pt_br)
        SYSTEM -> context.getString(R.string.language_system)
    }

    /** BCP 47 style language identifier */
    fun identifier(): String = when (this) {
        ZH_HANS -> "zh-Hans"
        EN -> "en"
        JA -> "ja"
        KO -> "ko"
        TH -> "th"
        PT_BR -> "pt-BR"
        SYSTEM -> {
            // Resources.getSystem reflects the device setting, not any app-level override, so
            // SYSTEM keeps following the device even after a locale has been applied to the app
            // context. Only the language part is checked, so pt_PT also becomes pt-BR and fr
            // becomes en.
            val systemLang = Resources.getSystem().configuration.locales[0].language
            when {
                systemLang.startsWith("zh") -> "zh-Hans"
                systemLang.startsWith("ja") -> "ja"
                systemLang.startsWith("ko") -> "ko"
                systemLang.startsWith("th") -> "th"
                systemLang.startsWith("pt") -> "pt-BR"
                else -> "en"
            }
        }
    }

    /** Whether this language is Chinese (simplified) */
    val isZH: Boolean
        get() = this == ZH_HANS

    /** Resolve to a concrete [Locale] for app-level locale override */
    fun toLocale(): Locale = when (this) {
        ZH_HANS -> Locale("zh", "CN")
        EN -> Locale("en")
        JA -> Locale("ja")
        KO -> Locale.KOREAN
        TH -> Locale("th")
        PT_BR -> Locale("pt", "BR")
        SYSTEM -> {
            // This prefix mapping repeats the ones in identifier and toSharedLanguage, so a new
            // language must be added to all three to resolve the same way.
            val systemLang = Resources.getSystem().configuration.locales[0].language
            when {
                systemLang.startsWith("zh") -> Locale("zh", "CN")
                systemLang.startsWith("ja") -> Locale("ja")
                systemLang.startsWith("ko") -> Locale.KOREAN
                systemLang.startsWith("th") -> Locale("th")
                systemLang.startsWith("pt") -> Locale("pt", "BR")
                else -> Locale("en")
            }
        }
    }

    /** Map to the shared [Language] enum */
    fun toSharedLanguage(): Language = when (this) {
        ZH_HANS -> Language.ZH_HANS
        EN -> Language.EN
        JA -> Language.JA
        KO -> Language.KO
        TH -> Language.TH
        PT_BR -> Language.PT_BR
        SYSTEM -> {
            val systemLang = Resources.getSystem().configuration.locales[0].language
            when {
                systemLang.startsWith("zh") -> Language.ZH_HANS
                systemLang.startsWith("ja") -> Language.JA
                systemLang.startsWith("ko") -> Language.KO
                systemLang.startsWith("th") -> Language.TH
                systemLang.startsWith("pt") -> Language.PT_BR
                else -> Language.EN
            }
        }
    }

    companion object {
        /**
         * The same key and file name are written out literally in LanguageAccountMapper and
         * LocaleHelper, so they must change together.
         */
        private const val PREF_KEY = "AppLanguage"
        private const val PREFERENCES_NAME = "language_prefs"

        /** Load the saved language, or default to SYSTEM */
        fun load(context: Context): AppLanguage {
            val saved: String = Prefs.of(PREFERENCES_NAME).getStringOrDefault(PREF_KEY, "")
            // An empty stored value means nothing was chosen and yields SYSTEM, and an unknown
            // stored value also ends in SYSTEM through fromRawValue.
            return if (saved.isNotEmpty()) fromRawValue(saved) else SYSTEM
        }

        /** Reverse lookup by raw value */
        fun fromRawValue(value: String): AppLanguage =
            entries.find { it.rawValue == value } ?: SYSTEM
    }
}

/*
 * Picks the account SDK language from the saved app language by reading the same preference as
 * AppLanguage.load and matching on the resolved tag.
 */
package com.renvozo.picchi.foundation.language

import android.app.Application
import com.renvozo.library.account.util.AccountLanauageUtil
import app.prefs.Prefs

/**
 * Resolves the saved [AppLanguage] to [AccountLanauageUtil.AccountLanuage] for the account SDK.
 */
object LanguageAccountMapper {
    fun resolveAccountLanguage(context: Application): AccountLanauageUtil.AccountLanuage {
        val saved: String = Prefs.of("language_prefs")
            .getStringOrDefault("AppLanguage", "")
        val appLang = if (saved.isNotEmpty()) AppLanguage.fromRawValue(saved) else AppLanguage.SYSTEM
        // Going through identifier resolves SYSTEM to the device language first, so a device set
        // to zh gives zh-Hans and then ZHCN, while any unmatched tag gives ENG.
        val code = appLang.identifier()
        return when {
            code.startsWith("zh") -> AccountLanauageUtil.AccountLanuage.ZHCN
            code == "ja" -> AccountLanauageUtil.AccountLanuage.JA
            code == "ko" -> AccountLanauageUtil.AccountLanuage.KO
            code == "th" -> AccountLanauageUtil.AccountLanuage.TH
            code == "pt-BR" -> AccountLanauageUtil.AccountLanuage.PT
            else -> AccountLanauageUtil.AccountLanuage.ENG
        }
    }
}

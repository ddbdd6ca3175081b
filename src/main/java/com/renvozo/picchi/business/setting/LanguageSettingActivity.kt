package com.renvozo.picchi.business.setting

import android.os.Bundle
import app.basecompose.BaseActivity
import com.renvozo.picchi.foundation.language.AppLanguage
import app.prefs.Prefs

class LanguageSettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val saved = Prefs.named("language_prefs")
            .getStringOrDefault("AppLanguage", "")
        // An empty stored value means no language was ever saved, so the screen starts at the
        // system language.
        val initial = if (saved.isNotEmpty()) {
            AppLanguage.Companion.fromRawValue(saved)
        } else {
            AppLanguage.SYSTEM
        }
        this.setBaseContent { LanguageSettingContent(this, initial) }
    }
}

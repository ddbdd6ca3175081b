package com.renvozo.picchi.business.setting

import android.app.Application
import app.prefs.Prefs
import appcontext.AppContextHolder
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.foundation.language.AppLanguage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageSettingTest {

    @Before
    fun setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
    }

    private fun savedLanguage() = Prefs.of("language_prefs").getStringOrDefault("AppLanguage", "")

    @Test
    fun choosingAnotherLanguageSavesItAndRestartsThePage() {
        val page = Robolectric.buildActivity(LanguageSettingActivity::class.java).setup().get()
        tapText("日本語")
        assertEquals("ja", savedLanguage())
        assertTrue(page.isFinishing)
    }

    @Test
    fun choosingTheSavedLanguageAgainChangesNothing() {
        Prefs.of("language_prefs").putString("AppLanguage", "ko")
        val page = Robolectric.buildActivity(LanguageSettingActivity::class.java).setup().get()
        page.changeLanguage(AppLanguage.KO)
        assertEquals("ko", savedLanguage())
        assertFalse(page.isFinishing)
    }
}

package com.renvozo.picchi.foundation.language

import android.app.Application
import app.prefs.Prefs
import appcontext.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLanguageTest {

    @Before
    fun setContext() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
    }

    @Test
    fun theSavedChoiceIsLoadedAndAnythingElseFollowsTheSystem() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(AppLanguage.SYSTEM, AppLanguage.load(context))

        Prefs.of("language_prefs").putString("AppLanguage", AppLanguage.PT_BR.rawValue)
        assertEquals(AppLanguage.PT_BR, AppLanguage.load(context))
        assertEquals("pt-BR", AppLanguage.load(context).identifier())

        Prefs.of("language_prefs").putString("AppLanguage", "fr")
        assertEquals(AppLanguage.SYSTEM, AppLanguage.load(context))
    }
}

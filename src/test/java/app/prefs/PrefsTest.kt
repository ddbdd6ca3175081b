package app.prefs

import android.app.Application
import org.robolectric.RuntimeEnvironment
import appcontext.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrefsTest {

    @Before
    fun setContext() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
    }

    @Test
    fun namedTablesKeepTheirOwnValuesAndNullRemovesAKey() {
        val language = Prefs.of("language_prefs")
        language.putString("AppLanguage", "fr")
        Prefs.of("other").putString("AppLanguage", "de")

        assertEquals("fr", Prefs.of("language_prefs").getStringOrDefault("AppLanguage", ""))
        language.putString("AppLanguage", null)
        assertNull(language.getString("AppLanguage"))
        assertEquals("", language.getStringOrDefault("AppLanguage", ""))
        assertEquals("de", Prefs.of("other").getString("AppLanguage"))
    }

    @Test
    fun aMissingLongReadsAsZeroAndBooleansTakeTheDefault() {
        val table = Prefs.of("picchi_shared_prefs")
        assertEquals(0L, table.getLong("never_set"))
        assertFalse(table.getBoolean("live_photo_hint_shown", false))
        table.putLong("shown_at", 42L)
        assertEquals(42L, table.getLong("shown_at"))
    }
}

package app.deeplink

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PresetDeepLinkParserTest {

    @Test
    fun takesThePresetIdOnlyFromAPresetLinkOfTheApp() {
        assertEquals("p1", PresetDeepLinkParser.extractPresetId("mtpicchi://agent_editor/preset?=p1"))
        assertNull(PresetDeepLinkParser.extractPresetId("https://agent_editor/preset?=p1"))
        assertNull(PresetDeepLinkParser.extractPresetId("mtpicchi://agent_editor/lora?=p1"))
        assertNull(PresetDeepLinkParser.extractPresetId("mtpicchi://agent_editor/preset?=%20"))
    }
}

package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.didichuxing.doraemonkit.kit.webdoor.WebDoorManager
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.service.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The WebDoor callback registered by DoKitInitializer ignores a blank URL and opens a trimmed one full screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DoKitWebDoorCallbackTest {
    @Test
    fun blankUrlOpensNothingAndUrlOpensWebActivity() {
        val app = RuntimeEnvironment.getApplication()
        DebugEnvConfig.env = Env.TEST
        DoKitInitializer().initialize(app)
        val callback = WebDoorManager.webDoorCallback!!
        callback.overrideUrlLoading(app, "   ")
        assertNull(shadowOf(app).nextStartedActivity)
        callback.overrideUrlLoading(app, " https://example.com/a ")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component?.className)
        assertEquals("https://example.com/a", intent.getStringExtra("url"))
        assertTrue(intent.getBooleanExtra("full_screen", false))
    }
}

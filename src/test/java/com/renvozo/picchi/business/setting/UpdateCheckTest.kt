package com.renvozo.picchi.business.setting

import app.api.server.AppApiServer
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.onboarding.waitUntil
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.json.JSONObject
import start.goOnline

/** "Check for updates" asks the app server (its replacement, AppApiServer) each time. */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    companion object {
        private val api = AppApiServer()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            api.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = api.stop()
    }

    @Test
    fun noNewVersionSaysSoAndANewerOneIsOffered() {
        goOnline()
        AppStartup.instance.onAgreedToPolicy()
        Robolectric.buildActivity(SettingActivity::class.java).setup()

        tapText("Check for updates")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("You are on the latest version", ShadowToast.getTextOfLatestToast())

        api.latestRelease = JSONObject().put("version", "99.0.0").put("title", "Picchi 99").put("subtitle", "New looks").put("is_mandatory", false)
        tapText("Check for updates")
        waitUntil { findText("New looks") != null }
        assertNotNull(findText("New looks"))
    }
}

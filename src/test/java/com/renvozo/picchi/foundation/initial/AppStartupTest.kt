package com.renvozo.picchi.foundation.initial

import app.prefs.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartupTest {

    @Test
    fun processStartRunsThePostConsentSetupOnlyOnceAgreed() {
        Prefs.remove("agreed_to_policy")
        // PicchiApplication.onCreate has configured and started AppStartup before this runs.
        assertTrue(StartupTracer.appStartupTime > 0L)
        val startup = AppStartup.instance
        assertFalse(AppStartup.AgreedPolicyCheck.isPolicyAgreed())
        val done = StartupTracer.completedInitializers.size
        startup.onAgreedToPolicy()
        assertTrue(AppStartup.AgreedPolicyCheck.isPolicyAgreed())
        assertEquals(done + startup.startupInitializers.size, StartupTracer.completedInitializers.size)
    }
}

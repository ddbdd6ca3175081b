package com.renvozo.picchi.foundation.initial

import android.app.Activity
import android.os.Looper
import app.prefs.Prefs
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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

    @Test
    fun theNativeSdksStartOnlyOnceTheFirstScreenHasResumedAndTheMainThreadIsIdle() {
        AppStartup.instance.onAgreedToPolicy()
        shadowOf(Looper.getMainLooper()).idle()
        val boot = NativeSdkBootstrap.lazyInitialization
        assertFalse(boot.isActive || boot.isCompleted)
        Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { withTimeout(60_000) { NativeSdkBootstrap.readyJob.await() } }
        assertTrue(NativeSdkBootstrap.ready)
    }
}

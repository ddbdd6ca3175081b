package com.renvozo.picchi

import android.content.Intent
import app.abtest.ABTestingManager
import app.prefs.Prefs
import apmbridge.ApmProvider
import com.renvozo.picchi.business.splash.SplashActivity
import com.renvozo.picchi.business.useragreement.UserAgreementActivity
import android.os.Looper
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.initial.StartupTracer
import com.renvozo.picchi.foundation.initial.initializers.UploaderDriverImpl
import com.renvozo.picchi.foundation.service.upload.ResourceUploadManager
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PicchiStartTest {

    @Test
    fun firstStartRunsTheAppAndTheLauncherGoesToTheAgreement() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("com.renvozo.picchi.PicchiApplication", app.javaClass.name)
        assertTrue(StartupTracer.appStartupTime > 0L)
        // The default store can outlive one test's application; this run starts before consent.
        Prefs.remove("agreed_to_policy")
        val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).create().get()
        assertEquals(UserAgreementActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun agreeingRunsThePostConsentInitializersThatConfigureTheCore() {
        Prefs.remove("agreed_to_policy")
        AppStartup.instance.onAgreedToPolicy()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ResourceUploadManager.puffClient)
        assertTrue(Picchi.uploaderHolder.driver is UploaderDriverImpl)
        assertNotNull(ABTestingManager.getAgent())
        assertNotNull(ApmProvider.getApm())
    }
}

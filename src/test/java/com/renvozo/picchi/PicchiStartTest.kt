package com.renvozo.picchi

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.renvozo.picchi.business.onboarding.OnboardingActivity
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.business.onboarding.tapText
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

    @Test
    fun agreeingOnTheAgreementScreenStoresConsentAndGoesOnToOnboarding() {
        Prefs.remove("agreed_to_policy")
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).create().get()
        val page = Robolectric.buildActivity(UserAgreementActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        idleUi()
        fun root(v: View): RootForTest? = v as? RootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        // The consent boxes of the region's variant (plain clickable images; the buttons have a role).
        nodes(root(page.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode).filter { SemanticsActions.OnClick in it.config && SemanticsProperties.Role !in it.config }
            .forEach { it.config[SemanticsActions.OnClick].action!!.invoke(); idleUi() }
        tapText("Agree")
        assertTrue(AppStartup.AgreedPolicyCheck.isPolicyAgreed())
        assertEquals(OnboardingActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}

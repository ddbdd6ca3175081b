package com.renvozo.picchi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.renvozo.picchi.business.splash.EXTRA_PENDING_DEEP_LINK_URI
import android.widget.TextView
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import com.renvozo.picchi.business.onboarding.OnboardingActivity
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.business.onboarding.tapText
import app.abtest.ABTestingManager
import app.prefs.Prefs
import apm.ApmConfig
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
import start.agreeOnFirstStart
import start.find
import start.next
import start.nodes
import start.root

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
        agreeOnFirstStart()
        assertNotNull(ResourceUploadManager.puffClient)
        assertTrue(Picchi.uploaderHolder.driver is UploaderDriverImpl)
        assertNotNull(ABTestingManager.getAgent())
        assertNotNull(ApmProvider.getApm())
    }

    @Test
    fun apmReportsOnceTheUserHasAgreed() {
        agreeOnFirstStart()
        assertTrue(ApmConfig.reportEnabled)
    }

    @Test
    fun agreeingOnTheAgreementScreenStoresConsentAndGoesOnToOnboardingWithTheAppLink() {
        Prefs.remove("agreed_to_policy")
        val app = RuntimeEnvironment.getApplication()
        // Opened by an app link: each step hands it on.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("mtpicchi://home"), app, SplashActivity::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, link).create().get()
        val page = Robolectric.buildActivity(UserAgreementActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        idleUi()
        // The consent boxes of the region's variant (plain clickable images; the buttons have a role).
        nodes(root(page.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode).filter { SemanticsActions.OnClick in it.config && SemanticsProperties.Role !in it.config }
            .forEach { it.config[SemanticsActions.OnClick].action!!.invoke(); idleUi() }
        tapText("Agree")
        assertTrue(AppStartup.AgreedPolicyCheck.isPolicyAgreed())
        val onboarding = shadowOf(page).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, onboarding.component!!.className)
        assertEquals("mtpicchi://home", onboarding.getStringExtra(EXTRA_PENDING_DEEP_LINK_URI))
    }

    /**
     * Google sign-in (AccountPlatformLogin) builds its credential request from the app's server client id (an empty
     * one threw there); the device's credential service then never answers under Robolectric.
     */
    @Test
    fun googleOnTheSignInPageHandsItsRequestToTheDeviceWithoutFailing() {
        AppStartup.instance.onAgreedToPolicy()
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        AccountManager.openLoginPage(host, AppLoginTrigger.SIDEBAR_LOGIN)
        val page = next(host)
        find(page.window.decorView) { it.tag == AccountSdkPlatform.GOOGLE }!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        find(ShadowDialog.getLatestDialog().window!!.decorView) { (it as? TextView)?.text?.startsWith("Agree") == true }!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(page.isFinishing)
    }
}

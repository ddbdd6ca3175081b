package com.renvozo.picchi.business.splash

import android.app.Application
import android.content.Intent
import android.net.Uri
import app.prefs.Prefs
import appcontext.AppContextHolder
import com.renvozo.picchi.business.onboarding.OnboardingActivity
import com.renvozo.picchi.business.useragreement.UserAgreementActivity
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartupFlowTest {

    @Before
    fun setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        // The default store outlives one test's application; each test starts before consent.
        Prefs.remove("agreed_to_policy")
    }

    private fun nextAfterSplash(data: String? = null): Intent {
        val intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        data?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).create().get()
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun firstStartShowsTheAgreementAndHandsOnTheAppLink() {
        val next = nextAfterSplash("mtpicchi://home")
        assertEquals(UserAgreementActivity::class.java.name, next.component!!.className)
        assertEquals("mtpicchi://home", next.getStringExtra(EXTRA_PENDING_DEEP_LINK_URI))
        assertNull(nextAfterSplash("https://elsewhere.test/a").getStringExtra(EXTRA_PENDING_DEEP_LINK_URI))
    }

    @Test
    fun agreeStoresConsentGoesOnAndALaterStartSkipsTheAgreement() {
        assertFalse(AppStartup.AgreedPolicyCheck.isPolicyAgreed())
        val agreement = Robolectric.buildActivity(UserAgreementActivity::class.java).get()
        AppStartup.instance.onAgreedToPolicy()
        StartupNavigator.continueFlow(agreement)
        assertTrue(AppStartup.AgreedPolicyCheck.isPolicyAgreed())
        assertEquals(OnboardingActivity::class.java.name, shadowOf(agreement).nextStartedActivity.component!!.className)
        assertEquals(OnboardingActivity::class.java.name, nextAfterSplash().component!!.className)
    }
}

package com.renvozo.picchi.business.onboarding

import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.business.splash.ColdStartSubscriptionActivity
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomSubscriptionTest {

    @Test
    fun theOfferShowsAndItsCloseLeadsToTheMainScreen() {
        AppStartup.instance.onAgreedToPolicy()
        val offer = Robolectric.buildActivity(CustomSubscriptionActivity::class.java).setup().get()
        waitUntil(3_000) { findText("Terms of Use", click = true) != null }
        assertTrue(findText("Terms of Use", click = true) != null)
        idleUi(6_000)
        assertFalse(offer.isFinishing)
        offer.skip()
        waitUntil(12_000) { offer.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(offer).nextStartedActivity.component!!.className)
    }

    @Test
    fun theColdStartPageLeadsOnToTheMainScreen() {
        AppStartup.instance.onAgreedToPolicy()
        val page = Robolectric.buildActivity(ColdStartSubscriptionActivity::class.java).setup().get()
        waitUntil(12_000) { page.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}

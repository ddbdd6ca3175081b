package com.renvozo.picchi.business.onboarding

import app.prefs.Prefs
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.OnboardingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class OnboardingFlowTest {

    @Test
    fun theGuidePagesAdvanceAndTheLastOneLeadsToTheMainScreen() {
        AppStartup.instance.onAgreedToPolicy()
        Prefs.of("picchi_shared_prefs").remove("OnboardingManager.lastSubscriptionShowDate")
        val guide = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        tapText("Next")
        tapText("Next")
        tapText("Start creating")
        idleUi(12_000)
        assertTrue(OnboardingManager.hasCompletedOnboarding())
        assertTrue(Prefs.of("picchi_shared_prefs").getLong("OnboardingManager.lastSubscriptionShowDate") > 0L)
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun koreanSkipsTheGuideAndGoesOn() {
        AppStartup.instance.onAgreedToPolicy()
        Prefs.of("language_prefs").putString("AppLanguage", "ko")
        try {
            val guide = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
            assertNull(findText("Next"))
            idleUi(12_000)
            assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        } finally {
            Prefs.of("language_prefs").remove("AppLanguage")
        }
    }

    @Test
    fun theDayAfterAClockChangeCountsAsOneDayAfterInstall() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            // 9 March 2025 is 23 hours long there (clocks go forward); noon to noon the next day.
            assertEquals(1, OnboardingManager.daysBetween(1741536000000L, 1741622400000L))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}

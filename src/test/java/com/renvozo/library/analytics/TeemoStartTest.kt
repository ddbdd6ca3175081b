package com.renvozo.library.analytics

import android.os.Looper
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.picchi.business.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.agreeOnFirstStart

@RunWith(RobolectricTestRunner::class)
class TeemoStartTest {

    @Test
    fun theOnboardingScreenRecordsItsFirstPageExposure() {
        agreeOnFirstStart()
        val before = Teemo.pendingEvents().size

        Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val exposure = Teemo.pendingEvents().drop(before).first { it.eventId == "picchi_onboarding_exp" }
        assertEquals(listOf(EventParam.Param("page", "1")), exposure.params)
    }
}

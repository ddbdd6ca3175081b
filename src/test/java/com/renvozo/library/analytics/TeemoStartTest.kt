package com.renvozo.library.analytics

import android.os.Looper
import app.prefs.Prefs
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.picchi.business.onboarding.OnboardingActivity
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TeemoStartTest {

    @Test
    fun theOnboardingScreenRecordsItsFirstPageExposure() {
        Prefs.remove("agreed_to_policy")
        AppStartup.instance.onAgreedToPolicy()
        shadowOf(Looper.getMainLooper()).idle()
        val before = Teemo.pendingEvents().size

        Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val exposure = Teemo.pendingEvents().drop(before).first { it.eventId == "picchi_onboarding_exp" }
        assertEquals(listOf(EventParam.Param("page", "1")), exposure.params)
    }
}

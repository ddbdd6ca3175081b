package com.renvozo.picchi.business.setting

import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.foundation.service.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingWebEntriesTest {

    @Test
    fun feedbackAndReportOpenTheirWebPages() {
        val page = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

        tapText("Feedback")
        val feedback = shadowOf(page).nextStartedActivity
        assertEquals(WebActivity::class.java.name, feedback.component!!.className)
        assertTrue(feedback.getBooleanExtra("feedback_submit_bridge", false))
        assertEquals("Feedback", feedback.getStringExtra("title"))

        tapText("Report")
        val report = shadowOf(page).nextStartedActivity
        assertEquals(WebActivity::class.java.name, report.component!!.className)
        assertTrue(report.getStringExtra("url")!!, report.getStringExtra("url")!!.endsWith("/m/report/submit?theme=white"))
    }
}

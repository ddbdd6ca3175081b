package com.renvozo.picchi.business.onboarding

import app.api.server.AppApiServer
import app.prefs.Prefs
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.OnboardingManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.json.JSONObject
import start.goOnline

/** The guide's end loads the survey from the app server (its replacement, AppApiServer). */
@RunWith(RobolectricTestRunner::class)
class FeatureSurveyFlowTest {
    companion object {
        private val api = AppApiServer()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            api.start()
            api.surveyItems.put(JSONObject().put("bizId", "b1").put("title", "Portraits").put("image", JSONObject.NULL).put("card", JSONObject.NULL).put("homeCardId", JSONObject.NULL))
            api.surveyItems.put(JSONObject().put("bizId", "b2").put("title", "Landscapes").put("image", JSONObject.NULL).put("card", JSONObject.NULL).put("homeCardId", JSONObject.NULL))
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = api.stop()
    }

    /** The loaded survey stays in OnboardingManager; other tests expect none. */
    @After
    fun forgetSurvey() {
        OnboardingManager::class.java.getDeclaredField("surveyItems").apply { isAccessible = true }.set(OnboardingManager, emptyList<FeatureSurveyItem>())
    }

    @Test
    fun theGuideLeadsToTheSurveyWhoseChoiceIsSavedBeforeTheMainScreen() {
        goOnline()
        AppStartup.instance.onAgreedToPolicy()
        val guide = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        // The guide's pages are OnboardingFlowTest's; here its last page's completion runs.
        guide.handleOnboardingCompleted()
        waitUntil { shadowOf(guide).peekNextStartedActivity() != null }
        val next = shadowOf(guide).nextStartedActivity
        assertEquals(FeatureSurveyActivity::class.java.name, next.component!!.className)

        val survey = Robolectric.buildActivity(FeatureSurveyActivity::class.java, next).setup().get()
        waitUntil { findText("Landscapes") != null }
        tapText("Landscapes")
        tapText("Continue")
        waitUntil { shadowOf(survey).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(survey).nextStartedActivity.component!!.className)
        assertTrue(Prefs.NamedPrefs.of("feature_survey").getStringOrDefault("feature_survey_selection", "").contains("\"b2\""))
    }
}

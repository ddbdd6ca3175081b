package com.renvozo.picchi.business.onboarding

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.prefs.Prefs
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.service.OnboardingManager
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/** The guide's end loads the survey from the app server (answered by a local server through a proxy). */
@RunWith(RobolectricTestRunner::class)
class FeatureSurveyFlowTest {
    companion object {
        private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        private val oldProxy = ProxySelector.getDefault()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.createContext("/") { ex ->
                val answer = (if (ex.requestURI.path == "/api/v1/onboarding/questionnaire/distribution")
                    """{"code":0,"message":"","data":{"items":[{"bizId":"b1","title":"Portraits","image":null,"card":null,"homeCardId":null},""" +
                        """{"bizId":"b2","title":"Landscapes","image":null,"card":null,"homeCardId":null}]}}"""
                else """{"code":404,"message":"none"}""").toByteArray()
                ex.responseHeaders.add("Content-Type", "application/json")
                ex.sendResponseHeaders(200, answer.size.toLong())
                ex.responseBody.use { it.write(answer) }
            }
            server.start()
            ProxySelector.setDefault(object : ProxySelector() {
                override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, server.address))
                override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: java.io.IOException?) {}
            })
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            ProxySelector.setDefault(oldProxy)
            server.stop(0)
        }
    }

    /** The loaded survey stays in OnboardingManager; other tests expect none. */
    @After
    fun forgetSurvey() {
        OnboardingManager::class.java.getDeclaredField("surveyItems").apply { isAccessible = true }.set(OnboardingManager, emptyList<FeatureSurveyItem>())
    }

    @Test
    fun theGuideLeadsToTheSurveyWhoseChoiceIsSavedBeforeTheMainScreen() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        DebugEnvConfig.env = Env.TEST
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

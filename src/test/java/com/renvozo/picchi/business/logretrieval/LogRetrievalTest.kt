package com.renvozo.picchi.business.logretrieval

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.api.server.AppApiServer
import com.renvozo.library.analytics.Teemo
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.service.web.WebActivity
import com.renvozo.picchi.foundation.util.AppSupportUtil
import com.renvozo.webview.runCommand
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** Remote log retrieval and the feedback log (main-home job 7): the app's log is uploaded and its URL reported to the server. */
@RunWith(RobolectricTestRunner::class)
class LogRetrievalTest {

    private val server = AppApiServer().start()

    @After fun stop() = server.stop()

    private fun start() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        DebugEnvConfig.env = Env.TEST
        AppStartup.instance.onAgreedToPolicy()
        // The GID server's answer, which nothing fetches (see README).
        Teemo.updateGid("gid-1", "token-1")
    }

    private fun waitFor(done: () -> Boolean) {
        var waits = 0
        while (waits++ < 100 && !done()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100) }
    }

    private fun isKeptLog(url: String) = url.contains("/files/apm-") && server.files[url.substringAfter("/files/")]!!.isNotEmpty()

    @Test
    fun aRequestedRetrievalIsAnsweredAtStartWithTheUploadedLog() {
        val id = server.requestLogRetrieval()
        start()
        waitFor { !server.logRetrievals[id].isNullOrEmpty() }
        assertTrue(server.logRetrievals[id], isKeptLog(server.logRetrievals[id].orEmpty()))
    }

    @Test
    fun submittingTheFeedbackPageSendsTheUploadedLog() {
        start()
        val settings = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AppSupportUtil.reportAndOpenFeedback(settings)
        val page = Robolectric.buildActivity(WebActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        page.webView!!.runCommand("postMessageToApp", """{"scope":"feedback:feedback-submit","body":{}}""")
        waitFor { server.feedbackLogs.isNotEmpty() }
        assertTrue(server.feedbackLogs.toString(), server.feedbackLogs.size == 1 && isKeptLog(server.feedbackLogs[0]))
    }
}

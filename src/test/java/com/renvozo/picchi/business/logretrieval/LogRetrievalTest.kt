package com.renvozo.picchi.business.logretrieval

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.api.server.AppApiServer
import com.renvozo.library.analytics.Teemo
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.web.WebActivity
import com.renvozo.picchi.foundation.util.AppSupportUtil
import com.renvozo.webview.runCommand
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.goOnline
import start.waitFor

/** Remote log retrieval and the feedback log: the app's log is uploaded and its URL reported to the server. */
@RunWith(RobolectricTestRunner::class)
class LogRetrievalTest {

    private val server = AppApiServer().start()

    @After fun stop() = server.stop()

    private fun start() {
        goOnline()
        AppStartup.instance.onAgreedToPolicy()
        // The GID server's answer, which nothing fetches (see README).
        Teemo.updateGid("gid-1", "token-1")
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

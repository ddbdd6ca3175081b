package com.renvozo.picchi.business.logretrieval

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import apm.ApmSdk
import app.api.server.AppApiServer
import com.renvozo.library.analytics.Teemo
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** Remote log retrieval (main-home job 7): a retrieval asked for by support is answered at the app's start with the uploaded log. */
@RunWith(RobolectricTestRunner::class)
class LogRetrievalTest {

    @Test
    fun aRequestedRetrievalIsAnsweredAtStartWithTheUploadedLog() {
        val server = AppApiServer().start()
        val id = server.requestLogRetrieval()
        try {
            val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
            DebugEnvConfig.env = Env.TEST
            AppStartup.instance.onAgreedToPolicy()
            // Stand-ins' settings (see README): the GID server's answer and the APM SDK's report host.
            Teemo.updateGid("gid-1", "token-1")
            ApmSdk.instance!!.serverUrl = server.apmUploadUrl
            var waits = 0
            while (waits++ < 100 && server.logRetrievals[id].isNullOrEmpty()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100)
            }
            val log = server.logRetrievals[id].orEmpty()
            assertTrue(log, log.contains("/files/apm-") && server.files[log.substringAfter("/files/")]!!.isNotEmpty())
        } finally {
            server.stop()
        }
    }
}

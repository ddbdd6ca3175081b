package com.renvozo.picchi.business.setting

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.onboarding.waitUntil
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/** "Check for updates" asks the app server (a local one through a proxy) each time. */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    companion object {
        @Volatile private var update = """{"update_available":false}"""
        private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        private val oldProxy = ProxySelector.getDefault()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.createContext("/") { ex ->
                val answer = (if (ex.requestURI.path == "/api/v1/app-version/update") """{"code":0,"message":"","data":$update}"""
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

    @Test
    fun noNewVersionSaysSoAndANewerOneIsOffered() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        DebugEnvConfig.env = Env.TEST
        AppStartup.instance.onAgreedToPolicy()
        Robolectric.buildActivity(SettingActivity::class.java).setup()

        tapText("Check for updates")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("You are on the latest version", ShadowToast.getTextOfLatestToast())

        update = """{"update_available":true,"version":"99.0.0","title":"Picchi 99","subtitle":"New looks","is_mandatory":false}"""
        tapText("Check for updates")
        waitUntil { findText("New looks") != null }
        assertNotNull(findText("New looks"))
    }
}

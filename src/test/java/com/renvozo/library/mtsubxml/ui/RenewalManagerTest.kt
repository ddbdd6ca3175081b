package com.renvozo.library.mtsubxml.ui

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.service.SubscriptionViewTarget
import com.renvozo.picchi.foundation.service.VipManager
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.time.Duration

/** Manage subscriptions: the account's valid contracts, from a local subscription server, open the manager page. */
@RunWith(RobolectricTestRunner::class)
class RenewalManagerTest {
    companion object {
        private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        private val oldProxy = ProxySelector.getDefault()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.createContext("/") { ex ->
                val answer = (if (ex.requestURI.path.endsWith("/v2/contract/sub/get_all_valid_contract.json"))
                    """{"code":0,"data":{"data":[{"contract_id":"c1","app_id":"0"}]}}"""
                else """{"code":1,"message":"unknown","error_code":"10001"}""").toByteArray()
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
    fun oneValidContractOpensTheSingleContractManagerPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET)
        DebugEnvConfig.env = Env.TEST
        AppStartup.instance.onAgreedToPolicy()
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        VipManager.routeSubscriptionTarget(SubscriptionViewTarget.RENEWAL_MANAGEMENT, home, null, null, null, null, null, null)
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(50) }

        val next = shadowOf(home).nextStartedActivity
        assertEquals(LanveBexMangerActivity::class.java.name, next?.component?.className)
        Robolectric.buildActivity(LanveBexMangerActivity::class.java, next).setup()
    }
}

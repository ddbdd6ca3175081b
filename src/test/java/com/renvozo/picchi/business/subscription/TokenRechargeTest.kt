package com.renvozo.picchi.business.subscription

import android.content.Intent
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.onboarding.waitUntil
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import java.util.Collections

/** The usage page's credit packs (TokenRechargeActivity) against a local subscription server; billing answers unpaid. */
@RunWith(RobolectricTestRunner::class)
class TokenRechargeTest {
    companion object {
        private val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())
        private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        private val oldProxy = ProxySelector.getDefault()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.createContext("/") { ex ->
                requests += ex.requestURI.toString()
                val answer = (if (ex.requestURI.path.endsWith("/v2/entrance/new/entrance_by_biz_code.json"))
                    """{"code":0,"data":{"product_list":[{"product_id":"t100","product_name":"100 credits","product_price":{"price":1999,"money_symbol":"$"}}]}}"""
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
    fun theCreditPacksOfTheTokenTabAreListedAndBuyingOneEndsUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
        DebugEnvConfig.env = Env.TEST
        AppStartup.instance.onAgreedToPolicy()
        // As the usage page's quota-pack prompt starts it.
        val intent = Intent(app, TokenRechargeActivity::class.java).putExtra("biz_code", "Picchi_TokenTab").putExtra("touch_type", 10)
        val page = Robolectric.buildActivity(TokenRechargeActivity::class.java, intent).setup().get()
        waitUntil { findText("100 credits") != null }
        assertNotNull(findText("100 credits"))
        assertEquals(1, requests.count { it.contains("entrance_by_biz_code.json") && it.contains("Picchi_TokenTab") })

        tapText("$19.99")
        waitUntil(3_000) { false }
        assertFalse(page.isFinishing)
    }
}

package com.renvozo.library.mtsubxml.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.R
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.service.VipManager
import com.sun.net.httpserver.HttpServer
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
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.time.Duration
import java.util.Collections

/** Redeem a VIP code, as the settings' "redeem code" opens it, against a local subscription server. */
@RunWith(RobolectricTestRunner::class)
class RedeemCodeFlowTest {
    companion object {
        private val sent: MutableList<String> = Collections.synchronizedList(mutableListOf())
        private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        private val oldProxy = ProxySelector.getDefault()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.createContext("/") { ex ->
                val body = ex.requestBody.readBytes().decodeToString()
                val answer = when {
                    ex.requestURI.path.endsWith("/v2/promote/get_redeem_prefix.json") ->
                        """{"code":0,"data":{"prefix_list":[{"prefix_regular":"PC[0-9]{6}"}]}}"""
                    ex.requestURI.path.endsWith("/v2/promote/use_redeem_code.json") -> {
                        sent += ex.requestURI.query.orEmpty() + body
                        """{"code":0,"data":{}}"""
                    }
                    else -> """{"code":1,"message":"unknown","error_code":"10001"}"""
                }.toByteArray()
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

    private fun idle(times: Int) = repeat(times) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Thread.sleep(50)
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun aCodeTypedIntoTheRedeemDialogIsRedeemedAndConfirmed() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
        DebugEnvConfig.env = Env.TEST
        AppStartup.instance.onAgreedToPolicy()
        idle(5)
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        VipManager.payWindowHelper.openRedeemCode(home)
        idle(20)
        val dialog = home.supportFragmentManager.findFragmentByTag("RedeemDialogFragment") as RedeemCodeDialog
        val all = views(dialog.requireView())
        all.filterIsInstance<EditText>().single().setText("PC123456")
        all.filterIsInstance<TextView>().first { it !is EditText && it.hasOnClickListeners() }.performClick()
        idle(30)

        assertEquals(1, sent.size)
        assertTrue(sent.single(), sent.single().contains("PC123456"))
        val shown = ShadowDialog.getShownDialogs().flatMap { d -> views(d.window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() } }
        assertTrue(shown.toString(), shown.any { it == app.getString(R.string.talnenix_vip__dialog_vip_sub_redeem_success_message) })
    }
}

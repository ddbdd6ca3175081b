package com.renvozo.picchi.business.subscription

import android.content.Intent
import app.toast.ToastManager
import com.renvozo.library.talnenix.server.SubscriptionServer
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.onboarding.waitUntil
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.useTestHosts

/** The usage page's credit packs (TokenRechargeActivity) against the subscription server replacement; billing answers unpaid. */
@RunWith(RobolectricTestRunner::class)
class TokenRechargeTest {
    companion object {
        private val server = SubscriptionServer()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.start()
            server.addProduct("t100", "100 credits", 1, 1999, entrance = "Picchi_TokenTab")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun theCreditPacksOfTheTokenTabAreListedAndBuyingOneEndsUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        useTestHosts()
        AppStartup.instance.onAgreedToPolicy()
        // As the usage page's quota-pack prompt starts it.
        val intent = Intent(app, TokenRechargeActivity::class.java).putExtra("biz_code", "Picchi_TokenTab").putExtra("touch_type", 10)
        val page = Robolectric.buildActivity(TokenRechargeActivity::class.java, intent).setup().get()
        waitUntil { findText("100 credits") != null }
        assertNotNull(findText("100 credits"))
        assertEquals(1, server.requests.count { it.endsWith("/v2/entrance/new/entrance_by_biz_code.json") })

        tapText("$19.99")
        waitUntil(3_000) { false }
        assertFalse(page.isFinishing)
        assertFalse(server.transactions.values.any { it.paid })
    }

    @Test
    fun leavingThePageBeforeThePacksArriveShowsNoEmptyListToast() {
        val app = RuntimeEnvironment.getApplication()
        useTestHosts()
        AppStartup.instance.onAgreedToPolicy()
        ToastManager.lastMessage = ""
        val intent = Intent(app, TokenRechargeActivity::class.java).putExtra("biz_code", "Picchi_TokenTab").putExtra("touch_type", 10)
        Robolectric.buildActivity(TokenRechargeActivity::class.java, intent).create().destroy()
        waitUntil(3_000) { false }
        assertNotEquals("暂无商品", ToastManager.lastMessage)
    }
}

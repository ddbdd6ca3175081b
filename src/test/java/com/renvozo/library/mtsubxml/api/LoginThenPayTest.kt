package com.renvozo.library.mtsubxml.api

import android.content.Intent
import com.renvozo.library.talnenix.server.SubscriptionServer
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.onboarding.waitUntil
import com.renvozo.picchi.business.subscription.TokenRechargeActivity
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.useTestHosts

/** Login-then-pay (LanveBexPayApiHelper.toPay): a product of the own pay platform bought signed out opens sign-in first. */
@RunWith(RobolectricTestRunner::class)
class LoginThenPayTest {
    companion object {
        private val server = SubscriptionServer()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.start()
            server.addProduct("t500", "500 credits", 1, 4999, entrance = "Picchi_TokenTab")
            // Sold through the own pay platform (first_pay_channel 11), which needs an account.
            server.products.last().put("first_pay_channel", 11)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun aSignedOutBuyerOfAnOwnPlatformPackIsSentToSignInFirst() {
        val app = RuntimeEnvironment.getApplication()
        useTestHosts()
        AppStartup.instance.onAgreedToPolicy()
        val intent = Intent(app, TokenRechargeActivity::class.java).putExtra("biz_code", "Picchi_TokenTab").putExtra("touch_type", 10)
        val page = Robolectric.buildActivity(TokenRechargeActivity::class.java, intent).setup().get()
        waitUntil { findText("500 credits") != null }

        tapText("$49.99")
        waitUntil(3_000) { shadowOf(page).peekNextStartedActivity() != null }
        assertTrue(shadowOf(page).nextStartedActivity.component!!.className.endsWith("AccountSdkLoginScreenActivity"))
        assertTrue(server.transactions.isEmpty())
    }
}

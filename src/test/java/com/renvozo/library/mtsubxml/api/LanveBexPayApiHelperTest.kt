package com.renvozo.library.mtsubxml.api

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.TalneNixWindowConfig
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.server.SubscriptionServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.waitFor
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanveBexPayApiHelperTest {
    companion object {
        private val server = SubscriptionServer()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.start()
            server.addProduct("a1", "Monthly", 1, 1800)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun payOutsideTheStoreChannelNeedsASignedInAccount() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var failure: ErrorData? = null
        var paid: ProgressCheckData? = null

        LanveBexPayApiHelper.toPay(
            LanveBexPayApiHelper.PayArgs(
                activity,
                ProductListData.ListData(product_id = "p1"),
                ConcurrentHashMap(),
                ConcurrentHashMap(),
                TalneNixWindowConfigForServe()
            ),
            object : TalneNix.RequestCallback<ProgressCheckData> {
                override fun onCallback(requestBody: ProgressCheckData) {
                    paid = requestBody
                }

                override fun onFailure(error: ErrorData) {
                    failure = error
                }
            },
            false,
            false
        )

        assertNull(paid)
        assertEquals("30001", failure?.error_code)
    }

    /** A pay started with no platform goes through the one that the product's first pay channel names (6: no cashier). */
    @Test
    fun aProductsFirstPayChannelChoosesThePlatformOfItsOrder() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
        TalneNixXmlLauncher.initWithConfig(
            app, TalneNixAppOptions.Channel.DEFAULT, TalneNixAppOptions.Builder().setAppId("picchi").build(),
            TalneNixWindowConfig(0L, "picchi_group", "Picchi-SubscribeTab-China")
        )
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var failure: ErrorData? = null

        LanveBexPayApiHelper.doPay(
            LanveBexPayApiHelper.PayArgs(
                activity,
                ProductListData.ListData(product_id = "a1", first_pay_channel = 6),
                ConcurrentHashMap(),
                ConcurrentHashMap(),
                TalneNixWindowConfigForServe().apply { pointArgs.traceId = "trace-1" }
            ),
            object : TalneNix.RequestCallback<ProgressCheckData> {
                override fun onCallback(requestBody: ProgressCheckData) {}

                override fun onFailure(error: ErrorData) {
                    failure = error
                }
            },
            false,
            false
        )
        waitFor { failure != null }

        assertEquals("pay channel unavailable", failure?.message)
        assertTrue(server.requests.toString(), server.requests.any { it.endsWith("/v2/transaction/create.json") })
        assertFalse(server.requests.toString(), server.requests.any { it.endsWith("/payment/cashier/config_query.json") })
    }
}

package com.renvozo.picchi.business.onboarding

import com.renvozo.library.talnenix.server.SubscriptionServer
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.business.splash.ColdStartSubscriptionActivity
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.goOnline

/** The onboarding offer and the cold-start page, against the subscription server replacement. */
@RunWith(RobolectricTestRunner::class)
class CustomSubscriptionTest {
    companion object {
        private val server = SubscriptionServer()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.start()
            server.addProduct("y1", "Yearly", 12, 12800, entrance = "Picchi_onboard_Subscribe")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    /** Online, as a phone is at install (the app's network monitor reads it once). */
    @Before
    fun online() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
        goOnline()
    }

    @Test
    fun theOfferShowsAndItsCloseLeadsToTheMainScreen() {
        AppStartup.instance.onAgreedToPolicy()
        val offer = Robolectric.buildActivity(CustomSubscriptionActivity::class.java).setup().get()
        waitUntil(3_000) { findText("Terms of Use", click = true) != null }
        assertTrue(findText("Terms of Use", click = true) != null)
        idleUi(6_000)
        assertFalse(offer.isFinishing)
        offer.skip()
        waitUntil(12_000) { offer.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(offer).nextStartedActivity.component!!.className)
    }

    /** A new user is signed out: outside the store channel the pay SDK asks for an account, so the buy ends unpaid. */
    @Test
    fun buyingTheOfferedProductSignedOutEndsUnpaidAndKeepsTheOffer() {
        AppStartup.instance.onAgreedToPolicy()
        val offer = Robolectric.buildActivity(CustomSubscriptionActivity::class.java).setup().get()
        waitUntil { offer.listData != null }
        assertEquals("y1", offer.listData!!.product_id)

        tapText("Start free trial")
        waitUntil(6_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The purchase failed. Please try again later.", ShadowToast.getTextOfLatestToast())
        assertFalse(offer.purchased)
        assertFalse(offer.isFinishing)
        assertTrue(server.transactions.isEmpty())
    }

    @Test
    fun theColdStartPageLeadsOnToTheMainScreen() {
        AppStartup.instance.onAgreedToPolicy()
        val page = Robolectric.buildActivity(ColdStartSubscriptionActivity::class.java).setup().get()
        waitUntil(12_000) { page.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}

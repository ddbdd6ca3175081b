package com.renvozo.library.mtsubxml.ui

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.server.SubscriptionServer
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.SubscriptionViewTarget
import com.renvozo.picchi.foundation.service.VipManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import start.useTestHosts

/** Manage subscriptions: the account's valid contracts, from the subscription server replacement, open the manager page. */
@RunWith(RobolectricTestRunner::class)
class RenewalManagerTest {
    companion object {
        private val server = SubscriptionServer()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.start()
            server.addProduct("p1", "Monthly", 1, 1800)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun oneValidContractOpensTheSingleContractManagerPage() {
        useTestHosts()
        AppStartup.instance.onAgreedToPolicy()
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // This device (no account, no device number: "") bought the monthly plan with a renewal contract.
        server.memberships[""] = SubscriptionServer.Membership(System.currentTimeMillis() + Duration.ofDays(30).toMillis(), "p1", "c1")

        VipManager.routeSubscriptionTarget(SubscriptionViewTarget.RENEWAL_MANAGEMENT, home, null, null, null, null, null, null)
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(50) }

        val next = shadowOf(home).nextStartedActivity
        assertEquals(LanveBexMangerActivity::class.java.name, next?.component?.className)
        Robolectric.buildActivity(LanveBexMangerActivity::class.java, next).setup()
    }
}

package com.renvozo.picchi.foundation.service

import android.os.Looper
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.mtsubxml.TalneNixWindowConfig
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.server.SubscriptionServer
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The pay window's VIP fetch (after a purchase, or as the renewal manager closes) against the subscription server replacement. */
@RunWith(RobolectricTestRunner::class)
class VipRefreshTest {

    private fun idle(until: () -> Boolean) = repeat(100) {
        if (!until()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(30) }
    }

    /** Inits the subscription SDK as the app's SubscriptionInitializer does, on the server replacement. */
    private fun startSdk() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
        TalneNixXmlLauncher.initWithConfig(
            app, TalneNixAppOptions.Channel.DEFAULT, TalneNixAppOptions.Builder().setAppId("picchi").build(),
            TalneNixWindowConfig(0L, "picchi_group", "Picchi-SubscribeTab-China")
        )
    }

    @Test
    fun theFetchTellsTheScreensToReReadTheMembership() {
        val server = SubscriptionServer().apply { start() }
        try {
            startSdk()
            // The device (signed out: its gid) became a member elsewhere, e.g. on the store's renewal page.
            server.memberships[Teemo.getGid()] = SubscriptionServer.Membership(System.currentTimeMillis() + 86_400_000L, "p1")
            // What the sidebar, editor, album and LoRA page do on the subscription state: re-read the membership.
            val seen = mutableListOf<Boolean>()
            VipManager.scope.launch { VipManager.subscriptionState.collect { seen += SubscriptionRepo.isVipEffective() } }
            shadowOf(Looper.getMainLooper()).idle()
            VipManager.payWindowHelper.prefetchVipInfo { }
            idle { true in seen }
            assertEquals(true, seen.lastOrNull())
        } finally {
            server.stop()
        }
    }

    @Test
    fun anAccountChangeTellsTheMainScreenToReReadTheMembership() {
        val server = SubscriptionServer().apply { start() }
        try {
            startSdk()
            Teemo.setup(RuntimeEnvironment.getApplication()).start()
            Teemo.updateGid("device-1", "t")
            server.memberships["device-1"] = SubscriptionServer.Membership(System.currentTimeMillis() + 86_400_000L, "p1")
            // The main screen's and the editor's member state: re-read on VipManager.events.
            val seen = mutableListOf<Boolean>()
            VipManager.scope.launch { VipManager.events.collect { seen += SubscriptionRepo.isVipEffective() } }
            shadowOf(Looper.getMainLooper()).idle()
            AccountManager.handleAccountInfoUpdate("1")
            idle { true in seen }
            assertEquals(true, seen.lastOrNull())
        } finally {
            server.stop()
        }
    }
}

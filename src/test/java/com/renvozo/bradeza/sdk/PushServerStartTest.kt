package com.renvozo.bradeza.sdk

import android.os.Looper
import app.prefs.Prefs
import app.push.PushEnv
import app.push.server.PushServer
import com.renvozo.picchi.foundation.initial.AppStartup
import android.app.NotificationManager
import android.content.Intent
import app.push.PushWakeController
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushServerStartTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: PushServer

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(PushEnv.getWorkThread().looper).idle()
    }

    /** Starts the app with consent given; answers the device token the push server bound. */
    private fun start(): String {
        Prefs.remove("agreed_to_policy")
        server = PushServer().start(app)
        MeituPush.lastCallTime = 0L
        PushWakeController.beenWake = false // once per process; an earlier test's wake would count
        AppStartup.instance.onAgreedToPolicy()
        idle(); idle()
        return server.tokens.getValue(5)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun aSignedInUserIsBoundToTheDeviceTokenOnThePushServer() {
        val token = start()
        // What AccountInitializer.bindPushIdentity does on a login.
        MeituPush.bindUid(app, 1024L)
        idle()
        assertEquals(1024L, server.uids[token])
    }

    @Test
    fun switchingTheAppsNotificationsOffTellsThePushServer() {
        val token = start()
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // What NotificationStateObserver does when the editor comes back to the front.
        MeituPush.refreshSystemNotificationSwitch(app)
        idle(); idle()
        assertTrue(token in server.silent)
    }

    @Test
    fun aWakeByAnotherAppIsReportedWithItsSource() {
        start()
        Robolectric.buildActivity(WakeDogActivity::class.java, Intent().putExtra("source", "com.partner.app")).create()
        idle()
        assertEquals(listOf("com.partner.app"), server.wakeSources)
    }
}

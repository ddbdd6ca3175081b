package com.renvozo.bradeza.sdk

import android.os.Looper
import app.prefs.Prefs
import app.push.PushEnv
import app.push.server.PushServer
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushIdentityStartTest {

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(PushEnv.getWorkThread().looper).idle()
    }

    @Test
    fun aSignedInUserIsBoundToTheDeviceTokenOnThePushServer() {
        val app = RuntimeEnvironment.getApplication()
        Prefs.remove("agreed_to_policy")
        val server = PushServer().start(app)
        MeituPush.lastCallTime = 0L
        AppStartup.instance.onAgreedToPolicy()
        idle(); idle()
        val token = server.tokens.getValue(5)

        // What AccountInitializer.bindPushIdentity does on a login.
        MeituPush.bindUid(app, 1024L)
        idle()

        assertEquals(1024L, server.uids[token])
        server.stop()
    }
}

package com.renvozo.library.bradeza

import android.os.Looper
import app.prefs.Prefs
import app.push.PushEnv
import app.push.PushManager
import app.push.PushSender
import app.push.server.PushServer
import com.renvozo.bradeza.sdk.MeituPush
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class XiaomiChannelTest {

    // The push server picks Xiaomi (2) for this device: the channel loads, and its registration fails at once (no Xiaomi push service here).
    @Test
    fun theXiaomiChannelThePushServerChoosesLoadsAndItsRegistrationFails() {
        val app = RuntimeEnvironment.getApplication()
        Prefs.remove("agreed_to_policy")
        val server = PushServer().start(app)
        server.deliverable.remove(5)
        MeituPush.lastCallTime = 0L
        AppStartup.instance.onAgreedToPolicy()
        repeat(3) { shadowOf(Looper.getMainLooper()).idle(); shadowOf(PushEnv.getWorkThread().looper).idle() }
        server.stop()
        assertEquals(PushChannel2::class.java, PushManager.getInstance().channelLoader.channelClasses.get(2))
        assertFalse(PushSender.isChannelTurnedOn(app, 2))
    }
}

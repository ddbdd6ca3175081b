package com.renvozo.bradeza.sdk

import android.content.Intent
import android.os.Looper
import app.prefs.Prefs
import app.push.PushEnv
import app.push.PushManager
import app.push.server.PushServer
import com.renvozo.library.bradeza.xiaomi.XiaoMiPushClickActivity
import com.renvozo.picchi.business.splash.SplashActivity
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushStartTest {

    @Test
    fun agreeingStartsPushAndAVendorClickOpensTheScreenThePayloadNames() {
        val app = RuntimeEnvironment.getApplication()
        Prefs.remove("agreed_to_policy")
        val server = PushServer().start(app)
        MeituPush.lastCallTime = 0L // an earlier test's start in this JVM would throttle this one's init
        AppStartup.instance.onAgreedToPolicy()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(PushEnv.getWorkThread().looper).idle()
        assertTrue(PushManager.getInstance().initDone)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(PushEnv.getWorkThread().looper).idle()
        // The push server chose its own connection (5), which registered and uploaded its token.
        assertEquals(setOf(5), server.tokens.keys)

        val click = Intent().putExtra("payload", """{"id":"start-1","scheme":"mtpicchi://main/home"}""")
        Robolectric.buildActivity(XiaoMiPushClickActivity::class.java, click).create()

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, opened.component?.className ?: opened.resolveActivity(app.packageManager).className)
        assertEquals("mtpicchi://main/home", opened.dataString)
        server.stop()
    }
}

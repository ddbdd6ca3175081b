package com.renvozo.picchi.business.push

import android.app.Application
import android.content.Intent
import app.push.PushConfig
import app.push.PushEnv
import com.renvozo.bradeza.sdk.info.PushChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PicchiPushReceiverTest {

    @Test
    fun aClickedPushOpensTheScreenItsSchemeNames() {
        val app = RuntimeEnvironment.getApplication()
        PushEnv.appContext = app
        PushConfig.getInstance().setSingleChannel(PushChannel.MT_PUSH.pushChannelId)

        PicchiPushReceiver().onReceive(
            app,
            Intent().putExtra("key_action", 10000)
                .putExtra("key_channel", PushChannel.MT_PUSH.pushChannelId)
                .putExtra("key_clicked", true)
                .putExtra("key_payload", """{"id":"open-1","scheme":"mtpicchi://main/home"}""")
        )

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("mtpicchi://main/home", opened.dataString)
    }
}

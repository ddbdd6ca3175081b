package com.renvozo.bradeza.sdk

import android.app.Application
import android.content.Context
import android.content.Intent
import app.push.PushConfig
import app.push.PushEnv
import com.renvozo.bradeza.sdk.info.PushChannel
import com.renvozo.bradeza.sdk.info.PushInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeituPushReceiverTest {

    private class Receiver : MeituPushReceiver() {
        val clicked = mutableListOf<PushInfo>()
        override fun onClickedPush(context: Context, pushInfo: PushInfo, pushChannel: PushChannel) {
            clicked += pushInfo
        }
        override fun onPush(context: Context, pushInfo: PushInfo, pushChannel: PushChannel) {}
        override fun onReceiveToken(context: Context, pushToken: String, pushChannel: PushChannel) {}
    }

    private fun click(payload: String) = Intent()
        .putExtra("key_action", 10000)
        .putExtra("key_channel", PushChannel.MT_PUSH.pushChannelId)
        .putExtra("key_clicked", true)
        .putExtra("key_payload", payload)

    @Test
    fun aClickedPayloadReachesTheAppOnceAsPushInfoAndARepeatedIdIsDropped() {
        val app = RuntimeEnvironment.getApplication()
        PushEnv.appContext = app
        PushConfig.getInstance().setSingleChannel(PushChannel.MT_PUSH.pushChannelId)
        val receiver = Receiver()

        receiver.onReceive(app, click("""{"id":"click-1","scheme":"picchi://main/home","title":"Hi"}"""))
        receiver.onReceive(app, click("""{"id":"click-1","scheme":"picchi://main/home","title":"Hi"}"""))

        assertEquals(listOf("picchi://main/home"), receiver.clicked.map { it.scheme })
        assertEquals("Hi", receiver.clicked[0].title)
    }
}

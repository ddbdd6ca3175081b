package com.renvozo.bradeza.sdk

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.push.PushConfig
import app.push.PushEnv
import app.push.PushManager
import com.renvozo.bradeza.sdk.info.PushChannel
import com.renvozo.bradeza.sdk.info.PushInfo
import com.renvozo.bradeza.sdk.info.TokenInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LightPushTest {

    private class Receiver : MeituPushReceiver() {
        override fun onClickedPush(context: Context, pushInfo: PushInfo, pushChannel: PushChannel) {}
        override fun onPush(context: Context, pushInfo: PushInfo, pushChannel: PushChannel) {}
        override fun onReceiveToken(context: Context, pushToken: String, pushChannel: PushChannel) {}
    }

    @Test
    fun aLightPushWaitsUntilTheAppIsInTheBackground() {
        val app = RuntimeEnvironment.getApplication()
        PushEnv.appContext = app
        PushConfig.getInstance().setSingleChannel(PushChannel.MT_PUSH.pushChannelId)
        PushConfig.saveTokenInfo(TokenInfo(PushChannel.MT_PUSH, "token"))
        PushManager.getInstance()
        // Another app of the maker that takes light pushes and opens partner:// links.
        val light = ComponentName("com.partner.app", "com.partner.app.LightActivity")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(light)
            addIntentFilterForActivity(light, IntentFilter("action.send.light.push").apply { addCategory(Intent.CATEGORY_DEFAULT) })
            addIntentFilterForActivity(light, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("partner") })
        }
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val work = shadowOf(PushEnv.getWorkThread().looper)
        work.idle()

        Receiver().onReceive(app, Intent().putExtra("key_action", 10000).putExtra("key_channel", PushChannel.MT_PUSH.pushChannelId)
            .putExtra("key_arrivalStatistic", false)
            .putExtra("key_payload", """{"id":"light-1","pkg":"com.partner.app","scheme":"partner://home","light":true}"""))
        work.idle()
        // The user is in this app: the other app is not woken now.
        assertNull(shadowOf(app).nextStartedActivity)

        screen.pause().stop()
        work.idle()
        assertEquals(light, shadowOf(app).nextStartedActivity.component)
    }
}

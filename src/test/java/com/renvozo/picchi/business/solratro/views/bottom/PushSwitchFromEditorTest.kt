package com.renvozo.picchi.business.solratro.views.bottom

import android.app.NotificationManager
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import app.prefs.Prefs
import app.push.PushEnv
import app.push.PushWakeController
import app.push.server.PushServer
import com.renvozo.bradeza.sdk.MeituPush
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.businessv2.model.ConversationProcessingStage
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Turning notifications off from the editor's running hint reaches the push server when the user comes back. */
@RunWith(RobolectricTestRunner::class)
class PushSwitchFromEditorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = PushServer().start(app)

    @After
    fun stop() = server.stop()

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(PushEnv.getWorkThread().looper).idle()
    }

    @Test
    fun notificationSwitchChangedInSettingsIsUploadedOnReturn() {
        Prefs.remove("agreed_to_policy")
        MeituPush.lastCallTime = 0L
        PushWakeController.beenWake = false
        AppStartup.instance.onAgreedToPolicy()
        idle(); idle()
        val token = server.tokens.getValue(5)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        notifications.setNotificationsEnabled(false)

        val editor = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        editor.get().setContent { ProcessingHintBar(Modifier, ConversationProcessingStage.RUNNING) }
        idleUi()
        tapText("Turn on notifications")
        editor.pause().stop()
        // The user leaves notifications off in the system page and comes back.
        editor.restart().resume()
        idle(); idle()
        assertTrue(token in server.silent)
    }
}

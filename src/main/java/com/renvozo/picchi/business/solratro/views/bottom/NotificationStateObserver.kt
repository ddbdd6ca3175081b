/*
 * Refreshes two Compose states each time the observed lifecycle resumes: whether the app's
 * notifications are enabled, and whether the device is in power-save mode. A shared BooleanRef
 * flag also makes that resume refresh the push SDK's notification switch. The flag is then
 * cleared, so the refresh runs once per time the flag is set.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import android.content.Context
import android.os.PowerManager
import androidx.compose.runtime.MutableState
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.renvozo.bradeza.sdk.MeituPush
import kotlin.jvm.internal.Ref

class NotificationStateObserver(
    private val context: Context,
    private val didJustReturnFromSettings: Ref.BooleanRef,
    private val state: MutableState<Boolean>,
    private val powerSaveState: MutableState<Boolean>,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            state.value = NotificationManagerCompat.from(context).areNotificationsEnabled()
            // A missing PowerManager counts as not in power-save mode.
            powerSaveState.value = (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isPowerSaveMode ?: false
            // 从设置页返回后刷新推送的系统通知开关
            if (didJustReturnFromSettings.element) {
                MeituPush.refreshSystemNotificationSwitch(context)
                didJustReturnFromSettings.element = false
            }
        }
    }
}

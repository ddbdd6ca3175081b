/*
 * Lifecycle observer that re-reads two values on each resume of the owner it is attached to:
 * whether the app's notifications are enabled, and whether power-save mode is on. It writes both
 * into Compose MutableState, so readers of those states recompose.
 */
package com.renvozo.picchi.business.solratro.views.components

import android.content.Context
import android.os.PowerManager
import androidx.compose.runtime.MutableState
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** 在 onResume 中刷新通知权限与省电模式状态。 */
internal class SystemStatusObserver(
    private val context: Context,
    private val notificationsEnabled: MutableState<Boolean>,
    private val powerSaveMode: MutableState<Boolean>,
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        // All other events are ignored, so settings changed while the screen was in the background
        // show up at the next resume.
        if (event != Lifecycle.Event.ON_RESUME) return
        notificationsEnabled.value = NotificationManagerCompat.from(context).areNotificationsEnabled()
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        // A missing PowerManager counts as power save off.
        powerSaveMode.value = powerManager?.isPowerSaveMode == true
    }
}

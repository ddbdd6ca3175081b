/*
 * Builds the budget Tracker by restoring the last Snapshot from JSON in shared prefs and reading
 * the device boot count. It wires in elapsedRealtime and a persist callback that writes JSON back
 * under the same key.
 */
package com.renvozo.picchi.business.push

import android.os.SystemClock
import android.provider.Settings
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.business.push.ForegroundServiceTimeBudget.Snapshot
import com.renvozo.picchi.business.push.ForegroundServiceTimeBudget.Tracker
import kotlinx.serialization.json.Json
import app.prefs.Prefs

class TrackerFactory : () -> Tracker {

    override fun invoke(): Tracker {
        // 读取已持久化的快照，失败时使用默认快照
        val snapshot = runCatching {
            val json = Json
            Snapshot.serializer().let { sp ->
                json.decodeFromString(sp, Prefs.of("picchi_shared_prefs").getStringOrDefault("agent_edit_fgs_time_budget", ""))
            }
        }.getOrDefault(Snapshot())

        // Yields -1 when the setting is absent, so Tracker skips the boot comparison.
        val bootCount = Settings.Global.getInt(
            PicchiApplication.appContext.contentResolver,
            Settings.Global.BOOT_COUNT,
            -1,
        )

        return ForegroundServiceTimeBudget.Tracker(
            bootCount = bootCount,
            restored = snapshot,
            elapsedRealtime = SystemClock::elapsedRealtime,
            persist = { value ->
                val strJson = Json.encodeToString(Snapshot.serializer(), value)
                Prefs.of("picchi_shared_prefs").putString("agent_edit_fgs_time_budget", strJson)
            },
        )
    }

}

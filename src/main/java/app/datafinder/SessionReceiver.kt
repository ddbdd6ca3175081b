/*
 * Tracks the running session from broadcasts: the start action stores the session id extra in
 * ConfigHolder.sharedValue, and any other action clears it.
 */
package app.datafinder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.renvozo.library.datafinder.log.DataFinderLog

/** Keeps the current session id while a session is running. */
class SessionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        val sessionId = intent.getStringExtra("EXTRA_SESSION_ID")
        if (TextUtils.isEmpty(sessionId)) {
            DataFinderLog.w("DFSR", "$action sess is null!")
        }
        // A missing or empty id is only logged, so a start broadcast without one still stores the
        // value as given.
        if ("com.renvozo.library.analytics.ACTION_SESSION_START" == action) {
            ConfigHolder.sharedValue = sessionId
        } else {
            ConfigHolder.sharedValue = null
        }
    }
}

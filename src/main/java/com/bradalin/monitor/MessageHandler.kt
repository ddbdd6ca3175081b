/*
 * Handles replies to the startup check: a message with what == 2 passes its "resp" string to a
 * UserAgentTrackTask on the job scheduler, and every message sets observer.ready back to false.
 */
package com.bradalin.monitor

import android.content.Context
import android.os.Handler
import android.os.Message
import com.renvozo.library.analytics.sdk.job.JobEngine

class MessageHandler constructor(
    val observer: StartupObserver,
    val context: Context,
) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        val observer = observer
        val context = context
        if (msg.what == 2) {
            val body = msg.data.getString("resp", "")
            JobEngine.scheduler().post(UserAgentTrackTask(body, msg, observer, context))
        }
        observer.ready = false
        return true
    }
}

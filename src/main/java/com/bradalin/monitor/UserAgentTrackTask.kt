/*
 * Runs on the job scheduler after MessageHandler gets a reply: a non-empty user agent is tracked
 * as a user_agent_collect event and then ensureFile is called, while a null or empty one only logs
 * the message's "err" string.
 */
package com.bradalin.monitor

import android.content.Context
import android.os.Message
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.analytics.sdk.utils.TeemoLog

class UserAgentTrackTask constructor(
    val userAgent: String?,
    val msg: Message,
    val observer: StartupObserver,
    val context: Context,
) : Runnable {
    override fun run() {
        val msg = msg
        val context = context
        if (userAgent != null && userAgent.isNotEmpty()) {
            Teemo.trackEvent(5, 1, "user_agent_collect", EventParam.Param("user_agent", userAgent))
            StartupObserver.ensureFile(context)
        } else {
            TeemoLog.d("", "" + msg.data.getString("err", ""))
        }
    }
}

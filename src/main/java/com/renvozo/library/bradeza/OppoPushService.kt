/*
 * Receives OPPO data messages, lets the base service process each one first, then only logs the
 * event; the message is not passed on to PushSender here.
 */
package com.renvozo.library.bradeza

import android.content.Context
import app.push.PushSender
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService

class OppoPushService : DataMessageCallbackService() {
    override fun processMessage(p0: Context?, p1: DataMessage?) {
        super.processMessage(p0, p1);
        PushSender.getLogger().log("OPPO_Log", "OppoPushService processMessage", null);
    }
}

/*
 * Reads the "payload" extra and, when it is non-null and non-empty, reports a click to PushSender
 * with the Honor channel id, passing true as the click activities do; it then finishes.
 */
package com.renvozo.library.bradeza.honor

import android.app.Activity
import android.os.Bundle
import app.push.PushSender
import com.renvozo.library.bradeza.PushChannel10

class HonorPushClickActivity : Activity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val payload = intent.getStringExtra("payload")
        if (!payload.isNullOrEmpty()) {
            PushSender.sendPayloadClick(
                this, payload,
                PushChannel10.PUSH_CHANNEL_ID, true, null
            )
        }
        finish()
    }
}

/*
 * Handles taps on Xiaomi notifications. It reads the "payload" intent extra and, when it is
 * non-null and non-empty, logs it and reports it as a click through PushSender. It then finishes,
 * with or without a payload.
 */
package com.renvozo.library.bradeza.xiaomi

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import app.push.PushSender
import com.renvozo.bradeza.sdk.info.PushChannel

class XiaoMiPushClickActivity : Activity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val payload: String? = intent?.getStringExtra("payload")
        if (!TextUtils.isEmpty(payload)) {
            PushSender.getLogger().info("Manu click handleIntent--> xiaomi payload=$payload")
            // The channel id comes from PushChannel.XIAO_MI instead of a numeric literal.
            PushSender.sendPayloadClick(
                application, payload,
                PushChannel.XIAO_MI.pushChannelId, true, null
            )
        }
        finish()
    }
}

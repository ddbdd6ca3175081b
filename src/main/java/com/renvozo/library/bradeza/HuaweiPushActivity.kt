/*
 * Reads the "payload" string extra from the launching intent and, when it is non-null and
 * non-empty, logs it and reports it to PushSender as a click on the Huawei channel.
 */
package com.renvozo.library.bradeza

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import app.push.PushSender

class HuaweiPushActivity : Activity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val payload: String? = intent?.getStringExtra("payload")
        if (!TextUtils.isEmpty(payload)) {
            PushSender.getLogger().info("Manu click handleIntent--> Huawei payload=$payload")
            // 6: Huawei push channel id
            PushSender.sendPayloadClick(application, payload, 6, true, null)
        }
        // Runs whether or not a payload was present, so the activity never stays open.
        finish()
    }
}

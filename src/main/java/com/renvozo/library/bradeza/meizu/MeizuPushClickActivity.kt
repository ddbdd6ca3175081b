/*
 * Reads the "payload" intent extra and, when it is non-null and non-empty, logs it and reports it
 * to PushSender as a click using the application context. The activity then closes at once,
 * whether or not a payload came.
 */
package com.renvozo.library.bradeza.meizu

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import app.push.PushSender

class MeizuPushClickActivity : Activity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val payload: String? = intent?.getStringExtra("payload")
        if (!TextUtils.isEmpty(payload)) {
            PushSender.getLogger().info("Manu click handleIntent--> meizu payload=$payload")
            // 7: Meizu push channel id
            PushSender.sendPayloadClick(application, payload, 7, true, null)
        }
        finish()
    }
}

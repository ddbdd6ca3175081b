/*
 * Forwards Honor pushes to PushSender. onMessageReceived passes each message's data to
 * sendPayloadClick with the Honor channel id, using false where the click activities pass true.
 * onNewToken forwards refreshed tokens through sendTokenRemoved, just as PushChannel10 does after
 * its own token request.
 */
package com.renvozo.library.bradeza.honor

import android.text.TextUtils
import app.push.PushSender
import com.hihonor.push.sdk.HonorMessageService
import com.renvozo.library.bradeza.PushChannel10
import com.hihonor.push.sdk.HonorPushDataMsg

/**
 * Honor 平台 Push service
 */
class HonorPushService : HonorMessageService() {
    override fun onMessageReceived(dataMessage: HonorPushDataMsg?) {
        super.onMessageReceived(dataMessage)
        // A null message or one without data is dropped without reporting anything.
        val payload = dataMessage?.data ?: return
        PushSender.sendPayloadClick(
            this, payload,
            PushChannel10.PUSH_CHANNEL_ID, false, null
        )
    }

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        // Null or empty tokens are ignored and not logged.
        if (!TextUtils.isEmpty(token)) {
            val logger = PushSender.getLogger()
            logger.debug(logger.tag, "sending token to server. token:$token")
            PushSender.sendTokenRemoved(this, PushChannel10.PUSH_CHANNEL_ID, token)
        }
    }
}

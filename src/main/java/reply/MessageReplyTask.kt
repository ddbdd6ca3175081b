package reply

import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.webkit.WebSettings
import com.bradalin.sub.SERService

/** Answers a what=1 request of [SERService]: sends the web view's user agent back to [replyTo] (what=2, "resp"). */
class MessageReplyTask(
    val handler: SERService.ServiceMessageHandler,
    val replyTo: Messenger,
) : Runnable {
    override fun run() {
        val service = handler.serviceRef.get() ?: return
        val ua = runCatching { WebSettings.getDefaultUserAgent(service) }.getOrDefault("")
        val reply = Message.obtain(null, 2)
        reply.data = Bundle().apply { putString("resp", ua) }
        runCatching { replyTo.send(reply) }
    }
}

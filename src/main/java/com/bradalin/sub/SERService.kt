/*
 * Bound service whose Messenger handles messages on the main looper. A message with what 1 hands
 * its replyTo Messenger and the handler to a MessageReplyTask on a background thread, and other
 * codes go to the default Handler.
 */
package com.bradalin.sub

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.renvozo.library.analytics.base.utils.ThreadUtils
import reply.MessageReplyTask
import java.lang.ref.WeakReference

class SERService : Service() {
    /**
     * Set in onCreate, which the system calls before onBind.
     */
    lateinit var messenger: Messenger

    override fun onBind(intent: Intent?): IBinder {
        return messenger.binder
    }

    override fun onCreate() {
        super.onCreate()
        messenger = Messenger(ServiceMessageHandler(this))
    }

    class ServiceMessageHandler(service: SERService) : Handler(Looper.getMainLooper()) {
        val serviceRef: WeakReference<SERService> = WeakReference(service)
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // A what-1 message without replyTo throws NullPointerException here on the
                    // main thread.
                    val replyTo = msg.replyTo!!
                    ThreadUtils.runOnAsyncBackgroundThread(MessageReplyTask(this, replyTo))
                }

                else -> super.handleMessage(msg)
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
